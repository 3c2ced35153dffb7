/*
 * Pairs a CreateOrderInputCart with a CreateOrderMember in one serializable object.
 */
package com.ralvivik.order;

import java.io.Serializable;

public class CreateOrderData implements Serializable {
    public CreateOrderInputCart InputCart;
    public CreateOrderMember Member;
}
