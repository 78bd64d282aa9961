/*
 * Parses one lender's quote from JSON in its constructor and exposes the values through getters.
 * Text values stay strings, the rating, review count and FHA flag are read as numbers and a
 * boolean, the rate is wrapped in Rate, and the loan details are parsed into a nested Loan when
 * present.
 */
package com.drarerio.javacore.model;

import org.json.JSONObject;

/**
 * One lender's quote for a loan: the loan program, its rate, APR, points, fees and monthly
 * payment, and the lender who offers it. Amounts and rates are kept as the server sends them.
 */
public class MortgageQuote {

    private final String quoteId;
    private final String vendorId;
    private final String lenderId;
    private final String lenderName;
    private final String nmlsLicense;
    private final String phone;
    private final double lenderRating;
    private final int reviewCount;
    private final String program;
    private final boolean fha;
    private final Rate rate;
    private final String apr;
    private final String points;
    private final String fees;
    private final String monthlyPayment;
    private final Loan loan;

    public MortgageQuote(JSONObject json) {
        // optString without a fallback gives an empty string when a key is missing, so every text
        // field here is "" rather than null in that case.
        quoteId = json.optString("quoteId");
        vendorId = json.optString("vendorId");
        lenderId = json.optString("lenderId");
        lenderName = json.optString("lenderName");
        nmlsLicense = json.optString("nmlsLicense");
        phone = json.optString("phone");
        // A missing or non-numeric rating becomes 0, and a missing review count is 0 as well.
        lenderRating = json.optDouble("lenderRating", 0);
        reviewCount = json.optInt("reviewCount");
        program = json.optString("program");
        // False when "fha" is missing.
        fha = json.optBoolean("fha");
        // Always creates a Rate, so getRate never returns null; its value is "" when "rate" is
        // missing.
        rate = new Rate(json.optString("rate"));
        apr = json.optString("apr");
        points = json.optString("points");
        fees = json.optString("fees");
        monthlyPayment = json.optString("monthlyPayment");
        JSONObject loanJson = json.optJSONObject("loan");
        // Null when the quote carries no "loan" object.
        loan = loanJson == null ? null : new Loan(loanJson);
    }

    /**
     * Returns the same value as getQuoteId.
     */
    public String getId() {
        return quoteId;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getLenderId() {
        return lenderId;
    }

    public String getLenderName() {
        return lenderName;
    }

    public String getNmlsLicense() {
        return nmlsLicense;
    }

    public String getPhone() {
        return phone;
    }

    public double getLenderRating() {
        return lenderRating;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    /** The loan program, e.g. "30 year fixed". */
    public String getProgram() {
        return program;
    }

    public boolean isFha() {
        return fha;
    }

    /** The quoted interest rate; the older callers name it the rate. */
    public Rate getRate() {
        return rate;
    }

    /**
     * Returns the same Rate object as getRate.
     */
    public Rate getInterestRate() {
        return rate;
    }

    public String getApr() {
        return apr;
    }

    public String getPoints() {
        return points;
    }

    public String getFees() {
        return fees;
    }

    public String getMonthlyPayment() {
        return monthlyPayment;
    }

    public Loan getLoan() {
        return loan;
    }

    /**
     * Holds the rate as the server's string; value is a public final field and also has a getter.
     */
    public static class Rate {
        public final String value;

        public Rate(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The loan that was quoted. */
    public static class Loan {
        private final String creditRating;
        private final long loanAmount;
        private final int termYears;

        public Loan(JSONObject json) {
            creditRating = json.optString("creditRating");
            // 0 when "loanAmount" is missing.
            loanAmount = json.optLong("loanAmount");
            // 0 when "termYears" is missing.
            termYears = json.optInt("termYears");
        }

        public String getCreditRating() {
            return creditRating;
        }

        public long getLoanAmount() {
            return loanAmount;
        }

        public int getTermYears() {
            return termYears;
        }
    }
}
