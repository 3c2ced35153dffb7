/*
 * Holds the member, delivery and payment fields for an order; the constructor presets both source
 * fields to Android, the language to en, the three flags to false and LocalityName and WalletCode
 * to empty text.
 */
package com.ralvivik.order;

import java.io.Serializable;

public class CreateOrderMember implements Serializable {

    public String FName;
    public String LName;
    public String Email;
    /**
     * Kept as a long, since a ten-digit number exceeds the int limit of 2,147,483,647.
     */
    public long MobileNO;
    public String Address;
    public String LocalityName;
    public int CityId;
    public int PinCode;
    public String PurchaseFrom;
    public String SourceSite;
    public boolean IsDNC;
    public boolean IsChequeOrder;
    public String Language;
    public String CityName;
    public int MemberId;
    public String Version;
    public boolean IsEasyBuy;
    public String IMEINo;
    public String WalletCode;
    public String Pg;
    public int PaymentGatewayId;
    public String paymentType;
    public int BankCode;

    public CreateOrderMember() {
        LocalityName = "";
        PurchaseFrom = "Android";
        SourceSite = "Android";
        IsDNC = false;
        IsChequeOrder = false;
        Language = "en";
        IsEasyBuy = false;
        WalletCode = "";
    }
}
