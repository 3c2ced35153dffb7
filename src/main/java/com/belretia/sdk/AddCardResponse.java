package com.belretia.sdk;

/**
 * Answer to saving a card: the token the saved card is known by.
 */
public class AddCardResponse {
    private final String token;

    public AddCardResponse(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
