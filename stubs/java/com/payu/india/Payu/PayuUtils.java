/*
 * Stand-in for PayU India's PayuUtils (the PayU SDK isn't served): the card issuer from the
 * number's leading digits, and the card number check (length and Luhn checksum).
 */
package com.payu.india.Payu;

public class PayuUtils {

    /** "VISA", "MAST", "AMEX", "DINR", "JCB", "LASER", or "" when the prefix is none of them. */
    public String getIssuer(String cardNumber) {
        String number = digits(cardNumber);
        if (number.startsWith("4"))
            return "VISA";
        if (number.matches("^(6304|6706|6709|6771).*"))
            return "LASER";
        if (inRange(number, 2, 51, 55) || inRange(number, 4, 2221, 2720))
            return "MAST";
        if (number.matches("^3[47].*"))
            return "AMEX";
        if (inRange(number, 3, 300, 305) || number.matches("^(309|36|38|39).*"))
            return "DINR";
        if (inRange(number, 4, 3528, 3589))
            return "JCB";
        return "";
    }

    /** True for 12 to 19 digits whose Luhn checksum is right. */
    public boolean validateCardNumber(String cardNumber) {
        String number = digits(cardNumber);
        if (!number.matches("\\d{12,19}"))
            return false;
        int sum = 0;
        for (int i = number.length() - 1, n = 0; i >= 0; i--, n++) {
            int digit = number.charAt(i) - '0';
            if (n % 2 == 1) {
                digit *= 2;
                if (digit > 9)
                    digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String digits(String cardNumber) {
        return cardNumber == null ? "" : cardNumber.replaceAll("\\s", "");
    }

    private static boolean inRange(String number, int length, int from, int to) {
        if (number.length() < length || !number.substring(0, length).matches("\\d+"))
            return false;
        int prefix = Integer.parseInt(number.substring(0, length));
        return prefix >= from && prefix <= to;
    }
}
