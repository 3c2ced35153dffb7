package com.belretia.mobile;

/**
 * The OAuth2 grant a sign-in uses: the member's password or a one-time password.
 */
public enum OAuth2GrantType {
    password, onetimepass
}
