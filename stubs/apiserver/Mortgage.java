package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The mortgage service of the API replacement: quotes for a loan from the lenders of the data file
 * ("lenders": each with the zip code prefixes it lends in, its rate spread, points and fees, and
 * whether it offers FHA loans), one quote by id, and a lender's details. The rate is a product's
 * base rate plus the adjustments for credit, loan-to-value and refinance, plus the lender's
 * spread, less a quarter point of rate for each point paid, in eighths; the payment and the APR
 * (with points and fees) follow from it. Quotes are sorted by APR, as the quote list sorts them by
 * default. The long form ("mortgageLongForm" of the data file): its questions, the lenders for its
 * answers (checked as the screen checks them, then the loan and the zip code; a refused one gets
 * the error text that the screen shows) and the lead sent to a lender.
 */
final class Mortgage {

    /** The loan products: name, term in years, base rate, FHA. */
    private static final Object[][] PRODUCTS = {
            {"30 year fixed", 30, 6.500, false},
            {"15 year fixed", 15, 5.750, false},
            {"5/1 ARM", 30, 6.000, false},
            {"30 year FHA", 30, 6.250, true},
    };

    private static final String[] CREDIT_RATINGS = {"EXCELLENT", "GOOD", "FAIR", "POOR"};
    private static final double[] CREDIT_ADJUSTMENTS = {0, 0.250, 0.750, 1.500};

    private final JsonArray lenders;
    private final JsonObject longForm;
    private final Map<String, JsonObject> quotes = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();

    Mortgage(JsonArray lenders, JsonObject longForm) {
        this.lenders = lenders;
        this.longForm = longForm;
    }

    /**
     * Answers a request under /mortgage/v5/; null for a path that is not the service's.
     */
    JsonObject answer(String path, String query, String body) {
        Map<String, String> params = parseQuery(query);
        if (path.endsWith("/longform/form")) {
            JsonObject form = new JsonObject();
            form.add("result", longForm);
            return form;
        } else if (path.endsWith("/longform/lender")) {
            return longFormLenders(JsonParser.parseString(body).getAsJsonObject());
        } else if (path.contains("/longform/lead/")) {
            return lead(path.substring(path.lastIndexOf('/') + 1), JsonParser.parseString(body).getAsJsonObject());
        } else if (path.endsWith("/mortgage/v5/quotes")) {
            return quotes(params);
        } else if (path.endsWith("/mortgage/v5/quote")) {
            JsonObject quote = quotes.get(params.getOrDefault("quoteId", ""));
            if (quote == null) {
                throw new IllegalArgumentException("No such quote: " + params.get("quoteId"));
            }
            return quote;
        } else if (path.endsWith("/mortgage/v5/lender")) {
            return lender(params.getOrDefault("lenderId", ""));
        }
        return null;
    }

    private JsonObject quotes(Map<String, String> params) {
        JsonObject result = new JsonObject();
        result.addProperty("trackingId", params.getOrDefault("sessionId", "") + "-" + counter.incrementAndGet());
        JsonArray list = new JsonArray();
        result.add("quotes", list);
        String zip = params.getOrDefault("zipCode", "");
        if (!zip.matches("\\d{5}")) {
            result.add("error", error(2003, "Invalid zip code"));
            return result;
        }
        List<JsonObject> lending = new ArrayList<>();
        for (JsonElement lender : lenders) {
            for (JsonElement prefix : lender.getAsJsonObject().getAsJsonArray("zipPrefixes")) {
                if (zip.startsWith(prefix.getAsString())) {
                    lending.add(lender.getAsJsonObject());
                    break;
                }
            }
        }
        if (lending.isEmpty()) {
            result.add("error", error(2006, "No lender offers rates in " + zip));
            return result;
        }
        long value = number(params.get("propertyValue"));
        long loan = number(params.get("loanAmount"));
        if (value <= 0 || loan <= 0 || loan > value) {
            result.add("error", error(0, "No loan for these amounts"));
            return result;
        }
        String credit = params.getOrDefault("creditRating", "GOOD");
        int creditIndex = Math.max(0, Arrays.asList(CREDIT_RATINGS).indexOf(credit));
        double ltv = (double) loan / value;
        double adjustment = CREDIT_ADJUSTMENTS[creditIndex] + ("REFINANCE".equals(params.get("loanProgram")) ? 0.125 : 0)
                + (number(params.get("cashOut")) > 0 ? 0.250 : 0);
        String products = params.getOrDefault("loanProducts", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lender : lending) {
            for (Object[] product : PRODUCTS) {
                boolean fha = (Boolean) product[3];
                if ((!products.isEmpty() && !products.contains((String) product[0]))
                        || (fha && !lender.get("fha").getAsBoolean())
                        || ltv > (fha ? 0.965 : 0.97)) {
                    continue;
                }
                double rate = (Double) product[2] + adjustment + (!fha && ltv > 0.8 ? 0.25 : 0);
                found.add(quote(lender, (String) product[0], (Integer) product[1], fha, rate, loan, value, credit));
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject quote) -> quote.get("apr").getAsDouble())
                .thenComparing(quote -> quote.get("lenderName").getAsString()));
        if (found.isEmpty()) {
            result.add("error", error(0, "No quotes for this loan"));
        }
        for (JsonObject quote : found) {
            list.add(quote);
            quotes.put(quote.get("quoteId").getAsString(), quote);
        }
        return result;
    }

    private JsonObject quote(JsonObject lender, String program, int years, boolean fha, double baseRate, long loan,
                             long value, String credit) {
        double points = lender.get("points").getAsDouble();
        double fees = lender.get("fees").getAsDouble();
        double rate = Math.round((baseRate + lender.get("rateSpread").getAsDouble() - points * 0.25) * 8) / 8.0;
        int months = years * 12;
        double payment = payment(loan, rate / 1200, months);
        double financed = loan - fees - loan * points / 100;
        double low = 0;
        double high = 1;
        for (int i = 0; i < 100; i++) {
            double middle = (low + high) / 2;
            if (payment(financed, middle, months) > payment) {
                high = middle;
            } else {
                low = middle;
            }
        }
        JsonObject quote = new JsonObject();
        quote.addProperty("quoteId", "q" + counter.incrementAndGet());
        quote.addProperty("vendorId", lender.get("vendor").getAsString());
        quote.addProperty("lenderId", lender.get("id").getAsString());
        quote.addProperty("lenderName", lender.get("name").getAsString());
        quote.addProperty("nmlsLicense", lender.get("nmlsLicense").getAsString());
        quote.addProperty("phone", lender.get("phone").getAsString());
        quote.addProperty("lenderRating", lender.get("rating").getAsDouble());
        quote.addProperty("reviewCount", lender.get("reviewCount").getAsInt());
        quote.addProperty("program", program);
        quote.addProperty("fha", fha);
        quote.addProperty("rate", String.format(Locale.US, "%.3f", rate));
        quote.addProperty("apr", String.format(Locale.US, "%.3f", low * 1200));
        quote.addProperty("points", BigDecimal.valueOf(points).stripTrailingZeros().toPlainString());
        quote.addProperty("fees", BigDecimal.valueOf(fees).stripTrailingZeros().toPlainString());
        quote.addProperty("monthlyPayment", String.format(Locale.US, "%.2f", payment));
        JsonObject loanJson = new JsonObject();
        loanJson.addProperty("creditRating", credit);
        loanJson.addProperty("loanAmount", loan);
        loanJson.addProperty("propertyValue", value);
        loanJson.addProperty("termYears", years);
        quote.add("loan", loanJson);
        return quote;
    }

    /** The monthly payment that pays off the amount in the given months at the monthly rate. */
    static double payment(double amount, double monthlyRate, int months) {
        return monthlyRate == 0 ? amount / months : amount * monthlyRate / (1 - Math.pow(1 + monthlyRate, -months));
    }

    private JsonObject lender(String id) {
        for (JsonElement lender : lenders) {
            if (lender.getAsJsonObject().get("id").getAsString().equals(id)) {
                return lender.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("No such lender: " + id);
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error;
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(value.replaceAll("[$,\\s]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /**
     * The lenders for the long form's answers: the best rated lender of the zip code and the
     * others, or (for a fair or poor credit score) only the others, unnamed to the user.
     */
    private JsonObject longFormLenders(JsonObject answers) {
        JsonObject result = new JsonObject();
        JsonObject answer = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("statusCode", 200);
        answer.add("meta", meta);
        answer.add("result", result);
        String refusal = check(longForm.getAsJsonArray("display_fields"), answers);
        long value = number(text(answers, "property_value"));
        boolean purchase = !"refinance".equals(text(answers, "loan_purpose"));
        long loan = purchase ? value - number(text(answers, "down_payment")) : number(text(answers, "loan_balance"));
        String zip = text(answers, "zip_code");
        List<JsonObject> lending = new ArrayList<>();
        for (JsonElement lender : lenders) {
            for (JsonElement prefix : lender.getAsJsonObject().getAsJsonArray("zipPrefixes")) {
                if (zip != null && zip.startsWith(prefix.getAsString())) {
                    lending.add(lender.getAsJsonObject());
                    break;
                }
            }
        }
        if (refusal == null && loan <= 0) {
            refusal = purchase ? "The down payment must be less than the price." : "Please enter the mortgage balance.";
        } else if (refusal == null && loan > value * 0.97) {
            refusal = "Lenders need at least 3% of the home's value as equity or down payment.";
        } else if (refusal == null && lending.isEmpty()) {
            refusal = "No lender works in " + zip + " yet.";
        }
        if (refusal != null) {
            result.addProperty("error_text", refusal);
            return answer;
        }
        JsonObject request = new JsonObject();
        JsonObject location = new JsonObject();
        location.addProperty("zipCode", zip);
        request.add("location", location);
        request.addProperty("propertyValue", value);
        request.addProperty("creditScoreRange", text(answers, "credit_score"));
        result.add("request", request);
        lending.sort(Comparator.comparingDouble((JsonObject lender) -> -lender.get("rating").getAsDouble()));
        JsonObject response = new JsonObject();
        JsonArray alternates = new JsonArray();
        boolean opaque = "fair".equals(text(answers, "credit_score")) || "poor".equals(text(answers, "credit_score"));
        for (int i = 0; i < lending.size(); i++) {
            if (i == 0 && !opaque) {
                response.add("selectedLender", lenderModel(lending.get(i)));
            } else {
                alternates.add(lenderModel(lending.get(i)));
            }
        }
        response.add("alternateLenders", alternates);
        response.add("contact_fields", longForm.get("contact_fields"));
        response.add("submit_disclaimer", longForm.get("submit_disclaimer"));
        result.add("response", response);
        return answer;
    }

    private static JsonObject lenderModel(JsonObject lender) {
        JsonObject model = new JsonObject();
        model.add("id", lender.get("id"));
        model.add("lenderName", lender.get("name"));
        model.add("nmlsLicense", lender.get("nmlsLicense"));
        model.add("reviewCount", lender.get("reviewCount"));
        JsonObject ratings = new JsonObject();
        ratings.add("overall", lender.get("rating"));
        model.add("ratings", ratings);
        return model;
    }

    /** A lead to the lender (or to the unnamed lenders): sent when the contact answers pass. */
    private JsonObject lead(String lenderId, JsonObject answers) {
        JsonObject result = new JsonObject();
        String refusal = check(longForm.getAsJsonArray("contact_fields"), answers);
        String name = "opaque".equals(lenderId) ? "The lenders" : lender(lenderId).get("name").getAsString();
        result.addProperty("lead_id", refusal == null ? "lead-" + counter.incrementAndGet() : "");
        result.addProperty("message", refusal != null ? refusal
                : "Thanks, " + text(answers, "full_name") + ". " + name + " will contact you at " + text(answers, "email") + ".");
        JsonObject lead = new JsonObject();
        lead.add("result", result);
        return lead;
    }

    /**
     * The first problem of the answers to the questions that apply (their criteria met), as the
     * long form checks them: required, validation, fail criteria (min, max, values).
     */
    private String check(JsonArray questions, JsonObject answers) {
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            if (!meets(question.getAsJsonObject("criteria"), answers) || "display".equals(text(question, "type"))) {
                continue;
            }
            String value = text(answers, text(question, "name"));
            String error = question.has("errorMessage") ? text(question, "errorMessage")
                    : "Please answer: " + text(question.getAsJsonArray("displays").get(0).getAsJsonObject(), "display");
            if (value == null || value.isEmpty()) {
                if (!question.has("required") || question.get("required").getAsBoolean()) {
                    return error;
                }
                continue;
            }
            String validation = question.has("validation") ? text(question, "validation") : "";
            double number = number(value);
            if (("zip".equals(validation) && !value.matches("\\d{5}"))
                    || ("number".equals(validation) && !value.replaceAll("[$,\\s]", "").matches("\\d+(\\.\\d+)?"))
                    || ("email".equals(validation) && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                    || ("phone".equals(validation) && value.replaceAll("\\D", "").length() != 10)) {
                return error;
            }
            JsonObject fail = question.getAsJsonObject("fail");
            if (fail != null && meets(fail.getAsJsonObject("criteria"), answers)
                    && ((fail.has("values") && fail.getAsJsonArray("values").contains(new JsonPrimitive(value)))
                    || (fail.has("min") && number < fail.get("min").getAsDouble())
                    || (fail.has("max") && number > fail.get("max").getAsDouble()))) {
                return fail.has("errorMessage") ? text(fail, "errorMessage") : text(longForm, "fail_text");
            }
        }
        return null;
    }

    private static boolean meets(JsonObject criteria, JsonObject answers) {
        if (criteria == null || criteria.size() == 0) {
            return true;
        }
        String key = criteria.keySet().iterator().next();
        return text(criteria, key).equalsIgnoreCase(String.valueOf(text(answers, key)));
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
