/*
 * Wraps a single email string, set by the constructor and with no accessor.
 */
package com.ralvivik.others;

public class PostForgetPwdData {
    private String Email;

    public PostForgetPwdData(String email){
        this.Email = email;
    }
}
