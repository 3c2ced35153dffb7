package com.ralvivik.cart;

import java.io.Serializable;

/**
 * One quantity a cart line can be set to.
 */
public class ResponseAvailableQty implements Serializable {
    private String Text;

    public String getText() {
        return Text;
    }
}
