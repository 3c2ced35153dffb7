package com.belretia.sdk.classes;

import com.belretia.sdk.response.CitrusResponse;

/**
 * Answer to the extended link flow: the email of the user being linked.
 */
public class LinkUserExtendedResponse extends CitrusResponse {
    private final String linkUserEmail;

    public LinkUserExtendedResponse(String message, Status status, String linkUserEmail) {
        super(message, status);
        this.linkUserEmail = linkUserEmail;
    }

    public String getLinkUserEmail() {
        return linkUserEmail;
    }
}
