package com.belretia.sdk;

/**
 * The wallet service's environment a merchant integration talks to.
 */
public enum Environment {
    SANDBOX, PRODUCTION
}
