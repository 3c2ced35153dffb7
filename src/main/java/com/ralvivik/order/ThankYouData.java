/*
 * Holds gateway response text, order id, gateway id and mobile for one payment.
 */
package com.ralvivik.order;

import java.io.Serializable;

public class ThankYouData implements Serializable {

    public String PgResponse;
    public String OrderId;
    public int PaymentGatewayId;
    public String Mobile;
}
