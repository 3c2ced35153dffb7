package com.belretia.sdk.response;

/**
 * The error a call ends with.
 */
public class CitrusError extends CitrusResponse {
    public CitrusError(String message, Status status) {
        super(message, status);
    }
}
