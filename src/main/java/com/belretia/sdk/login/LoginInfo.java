package com.belretia.sdk.login;

/**
 * The sign-in details of a link-and-bind flow.
 */
public class LoginInfo {
}
