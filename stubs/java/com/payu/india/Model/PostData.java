/*
 * Stand-in for PayU India's PostData (the PayU SDK isn't served): a code (0 when the post body was
 * built) and the result, which is the body or else what was wrong.
 */
package com.payu.india.Model;

public class PostData {
    private final int code;
    private final String result;

    public PostData(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
