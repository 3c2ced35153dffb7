package com.belretia.sdk.classes;

/**
 * A token the wallet service issued; a prepaid token may carry the token that allows paying.
 */
public class AccessToken {
    private final String accessToken;
    private final String prepaidPayToken;

    public AccessToken(String accessToken, String prepaidPayToken) {
        this.accessToken = accessToken;
        this.prepaidPayToken = prepaidPayToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean hasPrepaidPayToken() {
        return prepaidPayToken != null;
    }
}
