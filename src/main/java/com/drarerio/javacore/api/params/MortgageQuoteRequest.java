/*
 * Builds the quote service's address from a request's fields. Enum choices come from free text
 * through one shared matcher that falls back to a default for each type. The setters only store
 * values, and toUrl writes all fourteen fields, so unset ones go out as 0, false, the text "null"
 * or empty.
 */
package com.drarerio.javacore.api.params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import config.DebugFlags;

/**
 * A request for mortgage quotes: the loan (property value, loan amount, purpose, credit rating,
 * points) and the property (zip code, type, occupancy). Names of the choices are read without
 * regard to case, with '_' or ' ' between words.
 */
public class MortgageQuoteRequest {

    public enum CreditRating {
        EXCELLENT, GOOD, FAIR, POOR;

        /** A rating by its name; an unknown one counts as GOOD. */
        public static CreditRating fromString(String value) {
            // For example, "excellent" gives EXCELLENT, while null, "" or "very good" give GOOD.
            return parse(CreditRating.class, value, GOOD);
        }
    }

    public enum LoanProgram { PURCHASE, REFINANCE }

    public enum OccupancyType { PRIMARY, SECONDARY, INVESTMENT }

    public enum PropertyType { SINGLE_FAMILY, CONDO, TOWNHOUSE, MULTI_FAMILY }

    /** The quote service's address. */
    public static String apiUrl(String path) {
        // For example, apiUrl("quotes") gives the base URL followed directly by
        // "mortgage/v5/quotes".
        return DebugFlags.MOBILE_API_URL + "mortgage/v5/" + path;
    }

    /**
     * Null or unknown text gives PURCHASE. parseOccupancyType and parsePropertyType fall back to
     * PRIMARY and SINGLE_FAMILY in the same way.
     */
    public static LoanProgram parseLoanProgram(String value) {
        return parse(LoanProgram.class, value, LoanProgram.PURCHASE);
    }

    public static OccupancyType parseOccupancyType(String value) {
        return parse(OccupancyType.class, value, OccupancyType.PRIMARY);
    }

    public static PropertyType parsePropertyType(String value) {
        return parse(PropertyType.class, value, PropertyType.SINGLE_FAMILY);
    }

    private static <E extends Enum<E>> E parse(Class<E> type, String value, E fallback) {
        if (value != null) {
            // Trims, upper-cases with Locale.US so the result does not depend on the device
            // language, and turns each space into an underscore, so " single family " becomes
            // SINGLE_FAMILY. Hyphens stay as they are, so "multi-family" matches nothing and
            // yields the fallback; two spaces give a double underscore, which also fails to match.
            String name = value.trim().toUpperCase(Locale.US).replace(' ', '_');
            // Only an exact name match, after the normalizing above, selects a constant.
            for (E constant : type.getEnumConstants()) {
                if (constant.name().equals(name)) {
                    return constant;
                }
            }
        }
        return fallback;
    }

    private CreditRating creditRating;
    private long loanAmount;
    private LoanProgram loanProgram;
    private OccupancyType occupancyType;
    private PropertyType propertyType;
    private long propertyValue;
    private String zipCode;
    private boolean vaLoan;
    private double points;
    private String sessionId;
    private String loanProducts;
    private long cashOut;
    private long secondMortgage;
    private long currentMortgage;

    public void setCreditRating(CreditRating creditRating) {
        this.creditRating = creditRating;
    }

    public void setLoanAmount(long loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanProgram(LoanProgram loanProgram) {
        this.loanProgram = loanProgram;
    }

    public void setOccupancyType(OccupancyType occupancyType) {
        this.occupancyType = occupancyType;
    }

    public void setPropertyType(PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    public void setPropertyValue(long propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setVaLoan(boolean vaLoan) {
        this.vaLoan = vaLoan;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLoanProducts(String loanProducts) {
        this.loanProducts = loanProducts;
    }

    public void setCashOut(long cashOut) {
        this.cashOut = cashOut;
    }

    public void setSecondMortgage(long secondMortgage) {
        this.secondMortgage = secondMortgage;
    }

    public void setCurrentMortgage(long currentMortgage) {
        this.currentMortgage = currentMortgage;
    }

    /** The address of this request's quotes. */
    public String toUrl() throws UnsupportedEncodingException {
        // Enums are written by name and numbers in Java's default text form, unencoded. For
        // example, GOOD with points 0.5 gives "&creditRating=GOOD&points=0.5".
        return apiUrl("quotes?zipCode=" + encode(zipCode) + "&propertyValue=" + propertyValue + "&loanAmount=" + loanAmount
                + "&loanProgram=" + loanProgram + "&creditRating=" + creditRating + "&occupancyType=" + occupancyType
                + "&propertyType=" + propertyType + "&vaLoan=" + vaLoan + "&points=" + points
                + "&loanProducts=" + encode(loanProducts) + "&cashOut=" + cashOut + "&secondMortgage=" + secondMortgage
                + "&currentMortgage=" + currentMortgage + "&sessionId=" + encode(sessionId));
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // A null string becomes an empty value. Other strings are form-encoded as UTF-8, with
        // spaces as '+'. Java always supports UTF-8, so the declared exception is not thrown in
        // practice.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
