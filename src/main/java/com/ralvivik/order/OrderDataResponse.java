/*
 * Public fields for an order result: error text, checksum, amount, order id, cart text and gateway
 * order id.
 */
package com.ralvivik.order;

import java.io.Serializable;

public class OrderDataResponse implements Serializable {
    public String ErrorMsg;
    public String Checksum;
    public int Amount;
    public int OrderId;
    public String OutPutCart;
    public String PGOrderid;
}
