/*
 * Adds nothing to CitrusResponse; it only gives user-management answers their own type, carrying
 * message and status.
 */
package com.belretia.sdk.classes;

import com.belretia.sdk.response.CitrusResponse;

/**
 * Answer of a user-management call.
 */
public class CitrusUMResponse extends CitrusResponse {
    public CitrusUMResponse(String message, Status status) {
        super(message, status);
    }
}
