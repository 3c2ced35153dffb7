/*
 * Signs the buyer in to a wallet SDK, creates the shop order, pays that order from the wallet and
 * then reports the outcome to the shop API before opening ThankYouActivity. Control passes through
 * chained callbacks: onClick signs in, createOrder runs on sign-in success, pay runs once the
 * server returns an order id, and getThankYouPageDetail closes every path that gets a wallet
 * answer. The thankYou field is shared state, filled in stages along that chain and sent at the
 * end. The progress dialog opened in onClick stays up across all these calls and is dismissed only
 * in an error branch or the final response.
 */
package com.zaldaren;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
import com.belretia.sdk.RetrofitAPIWrapper;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.response.PaymentResponse;
import com.google.gson.Gson;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.ralvivik.address.MembersAddressData;
import com.ralvivik.cart.CartResponse;
import com.ralvivik.cart.ResponseOutPutCampaign;
import com.ralvivik.order.CreateOrderData;
import com.ralvivik.order.CreateOrderInputCart;
import com.ralvivik.order.CreateOrderMember;
import com.ralvivik.order.OrderDataResponse;
import com.ralvivik.order.ThankYouData;
import com.ralvivik.order.ThankYouResponse;
import com.ralvivik.others.UserData;

import java.util.ArrayList;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Pays an order from the buyer's Citrus wallet, when "CITRUSPAY" is the active gateway. Opened by
 * MyAddresses with the extras PaymentActivity gets ("cartResponse", "address"): it signs in to the
 * wallet, creates the order on the shop API, pays the order's amount as a prepaid payment against
 * a bill, and opens ThankYouActivity with the outcome.
 */
public class CitrusPaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent twice: on the order's member record and on the thank-you request, so the server can
     * match the payment to this gateway.
     */
    private static final int PAYMENT_GATEWAY_ID = 11;
    private CartResponse cartResponse;
    private MembersAddressData address;
    private EditText etEmail, etPassword;
    private RetrofitAPIWrapper wallet;
    private final ThankYouData thankYou = new ThankYouData();
    /**
     * Stays 0 for a guest with no saved user, and that 0 is sent as the member id on both the cart
     * and the member record.
     */
    private int memberId = 0;
    private String emailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citrus_payment);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.payment));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Bundle bundle = getIntent().getExtras();
        cartResponse = (CartResponse) bundle.getSerializable("cartResponse");
        address = (MembersAddressData) bundle.getSerializable("address");

        etEmail = (EditText) findViewById(R.id.et_email);
        etPassword = (EditText) findViewById(R.id.et_password);
        UserData userData = Utils.getSavedUser(context);
        if (userData != null) {
            memberId = userData.getMemberId();
            emailId = userData.getEmail();
        } else {
            emailId = Utils.guestUserEmail;
        }
        // The wallet's email is the shop's, unless changed here.
        etEmail.setText(emailId);
        // A redeemed cart shows the total after points are taken off; this figure is for display
        // only, since pay charges the amount the server returns with the order.
        int payable = cartResponse.isRedeemed() ? cartResponse.getTotalPayableAmountAfterRedeem()
                : cartResponse.getTotalPayableAmount();
        ((TextView) findViewById(R.id.tv_amount)).setText(getString(R.string.Rs) + payable);
        findViewById(R.id.btn_pay).setOnClickListener(this);

        wallet = RetrofitAPIWrapper.getInstance(getApplicationContext());
        // The wallet wrapper is set up once per screen, with sign-up and sign-in credentials and a
        // vanity name taken from string resources; signIn in onClick depends on this having run.
        wallet.init(getString(R.string.wallet_signup_id), getString(R.string.wallet_signup_secret),
                getString(R.string.wallet_signin_id), getString(R.string.wallet_signin_secret),
                getString(R.string.wallet_vanity), Environment.SANDBOX);
    }

    @Override
    public void onClick(View v) {
        // The dialog opened here spans the whole chain of calls, so each later branch that ends
        // the flow has to dismiss it.
        showProgressDialog();
        // The email is trimmed but the password is passed exactly as typed.
        wallet.signIn(etEmail.getText().toString().trim(), etPassword.getText().toString(),
                new Callback<CitrusResponse>() {
                    @Override
                    public void success(CitrusResponse citrusResponse) {
                        createOrder();
                    }

                    @Override
                    public void error(CitrusError error) {
                        dismissProgressDialog();
                        Utils.showAlertDialog(context, error.getMessage());
                    }
                });
    }

    /** The order as PaymentActivity sends it, for this gateway. */
    private void createOrder() {
        // One campaign entry is added per campaign in the cart response, in the same order.
        CreateOrderInputCart inputCart = new CreateOrderInputCart();
        inputCart.Campaigns = new ArrayList<>();
        for (ResponseOutPutCampaign outPutCampaign : cartResponse.getLstOutPutCampaigns())
            inputCart.Campaigns.add(outPutCampaign.getCampaigns());
        // A coupon is sent only when the cart has both a message and a promo discount and the
        // message is not the invalid-coupon text; otherwise CouponName stays unset.
        if (cartResponse.getCouponMsg() != null && cartResponse.getPromoCodeDiscount() != null
                && !cartResponse.getCouponMsg().equalsIgnoreCase("Invalid coupon entered."))
            inputCart.CouponName = cartResponse.getPromoCodeDiscount().getPromoCode();
        inputCart.MemberId = memberId;
        inputCart.IsRedeemed = cartResponse.isRedeemed();

        CreateOrderMember member = new CreateOrderMember();
        // The name is split on single spaces: "A B C" gives FName "A" and LName "B", and a
        // one-word name gives an empty LName.
        String[] names = address.getName().split(" ");
        member.FName = names[0];
        member.LName = names.length > 1 ? names[1] : "";
        // Stored addresses join their parts with "->", which become spaces here.
        member.Address = address.getAddress().replace("->", " ");
        // The pin code and mobile number are parsed as numbers, so both strings are expected to
        // hold digits only.
        member.PinCode = Integer.parseInt(address.getPinCode());
        member.MobileNO = Long.parseLong(address.getMobileNo());
        member.Email = emailId;
        member.MemberId = memberId;
        member.Version = Utils.getCurrentVersionName(context);
        member.IMEINo = Utils.getDeviceId(context);
        member.Pg = "CITRUSPAY";
        member.paymentType = "CREDIT";
        member.PaymentGatewayId = PAYMENT_GATEWAY_ID;

        CreateOrderData orderData = new CreateOrderData();
        orderData.InputCart = inputCart;
        orderData.Member = member;
        ZaldarenServices.getInstance().getServiceInstanceWithHeader().createOrder(orderData)
                .enqueue(new retrofit.Callback<OrderDataResponse>() {
                    @Override
                    public void onResponse(Response<OrderDataResponse> response, Retrofit retrofit) {
                        OrderDataResponse order = response.body();
                        // An order counts as created only when the call succeeds and the returned
                        // OrderId is not 0; the OrderId and mobile are then kept in thankYou for
                        // the final report.
                        if (response.isSuccess() && order.OrderId != 0) {
                            thankYou.OrderId = String.valueOf(order.OrderId);
                            thankYou.Mobile = address.getMobileNo();
                            thankYou.PaymentGatewayId = PAYMENT_GATEWAY_ID;
                            // The amount charged is the order's Amount from the server, turned
                            // into a string for the SDK's Amount.
                            pay(new Amount(String.valueOf(order.Amount)));
                        } else {
                            dismissProgressDialog();
                            // Shows the server's ErrorMsg when a body came back, and the
                            // connection message otherwise.
                            Utils.showAlertDialog(context, order != null ? order.ErrorMsg : getString(R.string.check_internet_connection));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                        dismissProgressDialog();
                    }
                });
    }

    /** A bill for the amount, whose outcome goes to the shop's return page, then the payment. */
    private void pay(final Amount amount) {
        // The return page is built from the base URL that DashboardActivity.applySettings stores;
        // OrderId 5021 gives otherBaseUrl + "citrus_apps.aspx?OrderId=5021".
        final String billUrl = Utils.otherBaseUrl + "citrus_apps.aspx?OrderId=" + thankYou.OrderId;
        wallet.getBill(billUrl, amount, null, new Callback<PaymentBill>() {
            @Override
            public void success(PaymentBill paymentBill) {
                // The same URL serves as the bill's URL and the cash payment's return URL, and the
                // fetched bill is attached before paying.
                PaymentType.CitrusCash citrusCash = new PaymentType.CitrusCash(amount, billUrl);
                citrusCash.setPaymentBill(paymentBill);
                wallet.newPrepaidPay(citrusCash, new Callback<PaymentResponse>() {
                    @Override
                    public void success(PaymentResponse paymentResponse) {
                        getThankYouPageDetail("success");
                    }

                    @Override
                    public void error(CitrusError error) {
                        // A failed payment is still reported to the shop, so the order is settled
                        // as "failure" on the server and the buyer reaches the thank-you screen.
                        getThankYouPageDetail("failure");
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                // A bill that cannot be fetched skips the payment and is reported the same way as
                // a failed one.
                getThankYouPageDetail("failure");
            }
        });
    }

    /**
     * Sends thankYou with PgResponse set to "success" or "failure", and on a good answer opens
     * ThankYouActivity with the cart, the server's thank-you data and the status.
     */
    private void getThankYouPageDetail(final String status) {
        thankYou.PgResponse = status;
        ZaldarenServices.getInstance().getServiceInstanceWithHeader().getThankYouPageDetails(thankYou)
                .enqueue(new retrofit.Callback<ThankYouResponse>() {
                    @Override
                    public void onResponse(Response<ThankYouResponse> response, Retrofit retrofit) {
                        dismissProgressDialog();
                        if (response.isSuccess()) {
                            if (status.equals("success"))
                                AppPreferenceManager.getInstance(context).saveString("savedCartCampaigns", new Gson().toJson(null));
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("cartResponse", cartResponse);
                            bundle.putSerializable("thankYou", response.body());
                            bundle.putString("status", status);
                            // CLEAR_TOP together with finish removes this screen, so Back from the
                            // thank-you screen does not come back to the payment form.
                            startActivity(new Intent(context, ThankYouActivity.class).putExtras(bundle)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                            animate();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                        dismissProgressDialog();
                    }
                });
    }
}
