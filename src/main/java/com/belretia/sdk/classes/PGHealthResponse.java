package com.belretia.sdk.classes;

/**
 * The health of the gateway for a payment option (GOOD, ...).
 */
public class PGHealthResponse {
    private final String health;

    public PGHealthResponse(String health) {
        this.health = health;
    }

    public String getHealth() {
        return health;
    }
}
