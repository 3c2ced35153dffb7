/*
 * Stand-in for PayU India's PaymentPostParams (the PayU SDK isn't served): checks the payment's
 * fields for the mode ("CC" card, "NB" net banking) and builds the form body posted to the
 * gateway, carrying the hash it was given.
 */
package com.payu.india.PostParams;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.PayuUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Checks run in a fixed order, and the first failure returns its code and drops the partly built
 * body: mandatory fields key through hash (5001, blank counts as missing), amount above 0 (5002),
 * then for CC a Luhn-checked number, month 1–12, a four-digit year and a three- or four-digit CVV,
 * and for NB a bank code; bankcode takes the card issuer, or CC when none matches.
 */
public class PaymentPostParams {
    private final PaymentParams params;
    private final String mode;

    public PaymentPostParams(PaymentParams params, String mode) {
        this.params = params;
        this.mode = mode;
    }

    public PostData getPaymentPostParams() {
        StringBuilder body = new StringBuilder();
        String[][] mandatory = {{"key", params.getKey()}, {"txnid", params.getTxnId()},
                {"amount", params.getAmount()}, {"productinfo", params.getProductInfo()},
                {"firstname", params.getFirstName()}, {"email", params.getEmail()},
                {"surl", params.getSurl()}, {"furl", params.getFurl()}, {"hash", params.getHash()}};
        for (String[] field : mandatory) {
            if (field[1] == null || field[1].trim().isEmpty())
                return new PostData(5001, "Mandatory param " + field[0] + " is missing");
            add(body, field[0], field[1]);
        }
        try {
            if (Double.parseDouble(params.getAmount()) <= 0)
                return new PostData(5002, "Amount should be greater than 0");
        } catch (NumberFormatException e) {
            return new PostData(5002, "Amount should be a number");
        }
        String[] udf = {params.getUdf1(), params.getUdf2(), params.getUdf3(), params.getUdf4(), params.getUdf5()};
        for (int i = 0; i < udf.length; i++)
            add(body, "udf" + (i + 1), udf[i] == null ? "" : udf[i]);
        if ("CC".equals(mode)) {
            PayuUtils utils = new PayuUtils();
            if (!utils.validateCardNumber(params.getCardNumber()))
                return new PostData(5003, "Invalid card number");
            if (!String.valueOf(params.getExpiryMonth()).matches("0?[1-9]|1[0-2]")
                    || !String.valueOf(params.getExpiryYear()).matches("\\d{4}"))
                return new PostData(5004, "Invalid expiry date");
            if (!String.valueOf(params.getCvv()).matches("\\d{3,4}"))
                return new PostData(5005, "Invalid cvv");
            String issuer = utils.getIssuer(params.getCardNumber());
            add(body, "pg", "CC");
            add(body, "bankcode", issuer.isEmpty() ? "CC" : issuer);
            add(body, "ccnum", params.getCardNumber().replaceAll("\\s", ""));
            add(body, "ccname", params.getNameOnCard());
            add(body, "ccvv", params.getCvv());
            add(body, "ccexpmon", params.getExpiryMonth());
            add(body, "ccexpyr", params.getExpiryYear());
        } else if ("NB".equals(mode)) {
            if (params.getBankCode() == null || params.getBankCode().isEmpty())
                return new PostData(5006, "Mandatory param bankcode is missing");
            add(body, "pg", "NB");
            add(body, "bankcode", params.getBankCode());
        } else {
            return new PostData(5007, "Invalid payment mode " + mode);
        }
        return new PostData(0, body.toString());
    }

    private static void add(StringBuilder body, String name, String value) {
        try {
            body.append(body.length() == 0 ? "" : "&").append(name).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
