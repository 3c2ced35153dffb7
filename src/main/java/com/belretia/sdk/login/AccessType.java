package com.belretia.sdk.login;

/**
 * How a linked user signs in.
 */
public class AccessType {
}
