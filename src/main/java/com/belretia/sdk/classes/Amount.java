/*
 * Keeps an amount as its original text and parses it to a double only when asked.
 */
package com.belretia.sdk.classes;

/**
 * An amount of money, as entered.
 */
public class Amount {
    private final String value;

    public Amount(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Throws NumberFormatException for text that isn't a number.
     */
    public double getValueAsDouble() {
        return Double.parseDouble(value);
    }
}
