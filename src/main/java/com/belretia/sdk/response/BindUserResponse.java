package com.belretia.sdk.response;

/**
 * Answer to binding a user by mobile.
 */
public class BindUserResponse extends CitrusResponse {
    public BindUserResponse(String message, Status status) {
        super(message, status);
    }
}
