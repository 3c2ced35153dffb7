/*
 * Holds a card's holder, number and MM/YY expiry and checks whether it can be saved;
 * validateForSaveCard just tests that the reasons text is empty, and each check adds its own
 * reason, so one call can list several.
 */
package com.belretia.sdk.payment;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * A card: holder, number and expiry (MM/YY).
 */
public class CardOption extends PaymentOption {
    private final String cardHolderName;
    private final String cardNumber;
    private final String cardExpiry;

    public CardOption(String name, String cardHolderName, String cardNumber, String cardExpiry) {
        super(name);
        this.cardHolderName = cardHolderName;
        this.cardNumber = cardNumber;
        this.cardExpiry = cardExpiry;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardExpiry() {
        return cardExpiry;
    }

    /**
     * A card can be saved with a holder name, a number that passes the Luhn check and an expiry
     * not yet past; no CVV is needed.
     */
    public boolean validateForSaveCard() {
        return getCardValidityFailureReasonsForSaveCard().isEmpty();
    }

    /**
     * Returns an empty string for a valid card; trim drops the trailing space, so a single failure
     * reads "Invalid card number."
     */
    public String getCardValidityFailureReasonsForSaveCard() {
        StringBuilder reasons = new StringBuilder();
        if (TextUtils.isEmpty(cardHolderName)) {
            reasons.append("Invalid card holder name. ");
        }
        if (!isLuhnValid()) {
            reasons.append("Invalid card number. ");
        }
        if (!isExpiryValid()) {
            reasons.append("Invalid expiry date. ");
        }
        return reasons.toString().trim();
    }

    private boolean isLuhnValid() {
        // Only 12 to 19 plain digits are accepted; spaces or dashes fail here.
        if (cardNumber == null || !cardNumber.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNumber.length(); i++) {
            // Walks from the rightmost digit; every second one is doubled and 9 is taken off
            // results over 9, e.g. 7 gives 14 then 5, and 4111111111111111 sums to 30 and passes.
            int digit = cardNumber.charAt(cardNumber.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private boolean isExpiryValid() {
        if (cardExpiry == null || !cardExpiry.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(cardExpiry.substring(0, 2));
        // Two-digit years are read as 20YY.
        int year = 2000 + Integer.parseInt(cardExpiry.substring(3));
        // Both sides count months as year*12+month, with Calendar.MONTH zero-based, hence the +1,
        // so a card stays valid through its expiry month and fails from the next one.
        return year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }
}
