/*
 * Cart fields for an order, with defaults set in the constructor.
 */
package com.ralvivik.order;

import com.ralvivik.cart.ResponseCartCampaign;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateOrderInputCart implements Serializable {

    public String SessionId;
    public int PromoSiteId;
    public boolean IsRedeemed;
    public int MemberId;
    public String CouponName;
    public ArrayList<ResponseCartCampaign> Campaigns;
    public int AppTypeId;
    public boolean IsEasyBuy;
    public boolean IsFreeGiftRemoved;

    public CreateOrderInputCart() {
        // The session id is the current millisecond clock written as decimal text, so two carts
        // built in the same millisecond share it.
        SessionId = "" + System.currentTimeMillis();
        PromoSiteId = 110;
        MemberId = 0;
        CouponName = "";
        AppTypeId = 3;
    }
}
