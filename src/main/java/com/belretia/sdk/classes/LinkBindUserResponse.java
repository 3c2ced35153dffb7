package com.belretia.sdk.classes;

import com.belretia.sdk.response.CitrusResponse;

/**
 * Answer to linking and binding a user.
 */
public class LinkBindUserResponse extends CitrusResponse {
    public LinkBindUserResponse(String message, Status status) {
        super(message, status);
    }
}
