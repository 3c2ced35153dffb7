package com.belretia.sdk.classes;

import com.belretia.sdk.response.CitrusResponse;

/**
 * Answer to linking a user with an OTP.
 */
public class LinkUserResponse extends CitrusResponse {
    public LinkUserResponse(String message, Status status) {
        super(message, status);
    }
}
