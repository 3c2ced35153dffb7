/*
 * Reads back a sign-up reply: a message and two flags, with getters only. Unset flags read false.
 */
package com.ralvivik.others;

public class SignUpResponse {

    private String Message;
    private boolean IsExistingUser;
    private boolean IsRegsuccess;

    public boolean isExistingUser() {
        return IsExistingUser;
    }

    public boolean isRegsuccess() {
        return IsRegsuccess;
    }

    public String getMessage() {
        return Message;
    }
}
