/*
 * Shows the cart as the shop API prices it, and keeps the saved cart in step with the changes made
 * here. Each refreshCart builds a request from the saved lines, the saved promo code, the member
 * id and the redeem box. showCart then fills the list and the totals from the answer, which also
 * becomes cartResponse. Row taps come back through EventsOnCart: a remove, or the editor's result
 * in onActivityResult, changes the saved list, saves it as JSON and prices it again. The static
 * openCart lets other screens reprice the cart while this screen lives.
 */
package com.zaldaren;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.interfaces.EventsOnCart;
import com.interfaces.RefreshCart;
import com.meldeto.TwoWayListAdapterCartItem;
import com.ralvivik.cart.CartProductSize;
import com.ralvivik.cart.CartResponse;
import com.ralvivik.cart.CreateCartCampaign;
import com.ralvivik.cart.PostCartData;
import com.ralvivik.cart.ResponseCartCampaign;
import com.ralvivik.cart.ResponseOutPutCampaign;
import com.ralvivik.others.UserData;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The cart: posts the saved cart ("savedCartCampaigns") with the saved promo code
 * ("savedCouponCode") to the shop API and shows the priced lines and totals. Rows open the product,
 * remove their line or edit it in CartItemEditActivity.
 */
public class CartActivity extends BaseActivity implements EventsOnCart, RefreshCart {
    /**
     * Request codes that tell onActivityResult which screen answered: the line editor, or the
     * login before checkout.
     */
    private static final int REQUEST_EDIT = 101;
    private static final int REQUEST_LOGIN = 102;
    /** The open cart screen, which other screens reload after changing the saved cart. */
    private static CartActivity openCart;

    private ViewAnimator viewAnimator;
    private ListView listView;
    private EditText etPromoCode;
    private CheckBox cbRedeemPoints;
    private TextView tvCouponMsg, tvTotalPrice, tvShippingCharge, tvPromoDiscount, tvPayableAmount;
    /**
     * The currency prefix put before every amount shown, read once in onCreate.
     */
    private String rs;
    /**
     * The cart the server last priced. edit reads its lines by position and checkout hands it on,
     * so it stays null until the first answer arrives.
     */
    private CartResponse cartResponse;
    /** The line being edited, as the server returned it. */
    private ResponseCartCampaign editedCampaign;

    /**
     * Returns null while no cart screen is open, so callers must check before reloading.
     */
    public static RefreshCart getRefreshCartListener() {
        return openCart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        viewAnimator = (ViewAnimator) findViewById(R.id.view_animator);
        listView = (ListView) findViewById(R.id.list_view);
        etPromoCode = (EditText) findViewById(R.id.et_promo_code);
        tvCouponMsg = (TextView) findViewById(R.id.tv_coupon_msg);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvShippingCharge = (TextView) findViewById(R.id.tv_shipping_charge);
        tvPromoDiscount = (TextView) findViewById(R.id.tv_promo_discount);
        tvPayableAmount = (TextView) findViewById(R.id.tv_payable_amount);
        rs = getString(R.string.Rs);
        // The field starts with the saved code; null leaves it empty. A code that is typed but not
        // applied plays no part in pricing.
        etPromoCode.setText(AppPreferenceManager.getInstance(context).getString("savedCouponCode", null));
        // A member with points may spend them on the cart: the cart is priced again with them.
        cbRedeemPoints = (CheckBox) findViewById(R.id.cb_redeem_points);
        cbRedeemPoints.setText(getString(R.string.cart_redeem_points, Utils.redeemPoints));
        // Shown only to a saved member with points; for example, redeemPoints 0 hides it, so a
        // guest can't tick it.
        cbRedeemPoints.setVisibility(Utils.getSavedUser(context) != null && Utils.redeemPoints > 0 ? View.VISIBLE : View.GONE);
        cbRedeemPoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshCart();
            }
        });
        findViewById(R.id.tv_apply_promo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before refreshCart because the request reads the code from preferences,
                // not from this field. Applying an empty field saves "", which is sent as no
                // coupon.
                AppPreferenceManager.getInstance(context).saveString("savedCouponCode", etPromoCode.getText().toString().trim());
                refreshCart();
            }
        });
        // A guest's login result comes back as REQUEST_LOGIN, and onActivityResult carries on to
        // the addresses.
        findViewById(R.id.btn_checkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nobody saved: log in, or go on as a guest, first.
                if (Utils.getSavedUser(context) == null)
                    gotoActivity(new Intent(context, LoginActivity.class).putExtra("GuestUser", true), REQUEST_LOGIN);
                else
                    gotoAddresses();
            }
        });
        // Set only after every view, the checkbox included, is bound, since refreshCart reads the
        // checkbox and another screen may call it once it is registered here.
        openCart = this;
        refreshCart();
    }

    /** Checkout goes on at the delivery addresses, with the priced cart. */
    private void gotoAddresses() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cartResponse", cartResponse);
        goWithBundle(MyAddresses.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points here, because a newer cart screen may have taken the
        // slot and must stay reachable.
        if (openCart == this)
            openCart = null;
    }

    /** An empty saved cart shows the empty state without asking the server. */
    @Override
    public void refreshCart() {
        ArrayList<CreateCartCampaign> campaigns = Utils.getSavedCartList(context);
        if (campaigns == null || campaigns.isEmpty()) {
            // Child 1 is the empty state; child 0 is the list that showCart shows.
            viewAnimator.setDisplayedChild(1);
            return;
        }
        UserData user = Utils.getSavedUser(context);
        String couponCode = AppPreferenceManager.getInstance(context).getString("savedCouponCode", null);
        PostCartData postCartData = new PostCartData();
        postCartData.setCampaigns(campaigns);
        // The current time in milliseconds serves as the session id, so each request carries a new
        // one.
        postCartData.setSessionId(System.currentTimeMillis());
        // A guest is sent as member 0 and a missing code as "", so neither value goes out as null.
        postCartData.setMemberId(user == null ? 0 : user.getMemberId());
        postCartData.setCouponName(couponCode == null ? "" : couponCode);
        postCartData.setIsRedeemed(cbRedeemPoints.isChecked());
        // The dialog is dismissed in both callbacks, whether an answer arrives or the network
        // fails.
        showProgressDialog();
        ZaldarenServices.getInstance().getServiceInstanceWithHeader().fetchCartData(postCartData).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Response<CartResponse> response, Retrofit retrofit) {
                dismissProgressDialog();
                CartResponse cart = response.body();
                // An answer with no body or no lines leaves the cart shown before in place and
                // only raises an alert.
                if (cart != null && cart.getLstOutPutCampaigns() != null && cart.getLstOutPutCampaigns().size() > 0)
                    showCart(cart);
                else
                    Utils.showAlertDialog(context, getString(R.string.please_try_again));
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                Utils.showAlertDialog(context, getString(R.string.check_internet_connection));
            }
        });
    }

    private void showCart(CartResponse cart) {
        cartResponse = cart;
        viewAnimator.setDisplayedChild(0);
        listView.setAdapter(new TwoWayListAdapterCartItem(context, rs, cart.getLstOutPutCampaigns(), this));
        tvTotalPrice.setText(rs + cart.getTotalCampOfferPrice());
        // A charge of zero or less reads as free instead of as an amount.
        tvShippingCharge.setText(cart.getTotalShippingCharge() > 0 ? rs + cart.getTotalShippingCharge() : getString(R.string.cart_free));
        tvPromoDiscount.setText("- " + rs + cart.getTotalPromoCodeDiscount());
        // The after-redeem total is shown only when the server reports the points as redeemed, not
        // on the checkbox alone.
        tvPayableAmount.setText(rs + (cart.isRedeemed() ? cart.getTotalPayableAmountAfterRedeem() : cart.getTotalPayableAmount()));
        tvCouponMsg.setText(cart.getCouponMsg());
        // The message line is hidden when the server sends no coupon message.
        tvCouponMsg.setVisibility(cart.getCouponMsg() == null ? View.GONE : View.VISIBLE);
    }

    private void saveCart(ArrayList<CreateCartCampaign> campaigns) {
        // Overwrites the whole saved list as JSON; callers change the list from getSavedCartList
        // and save it back.
        AppPreferenceManager.getInstance(context).saveString("savedCartCampaigns", new Gson().toJson(campaigns));
    }

    /** A saved-cart entry that equals the line with this campaign and first size. */
    private static CreateCartCampaign line(int campId, ArrayList<CartProductSize> sizeList) {
        CreateCartCampaign line = new CreateCartCampaign();
        line.setCampID(campId);
        line.setSizeList(sizeList);
        return line;
    }

    @Override
    public void display(int campId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("campId", campId);
        intent.putExtra("itemAddedVai", "Normal");
        gotoActivity(intent);
    }

    @Override
    public void remove(int campId, ArrayList<CartProductSize> sizeList, int count) {
        ArrayList<CreateCartCampaign> campaigns = Utils.getSavedCartList(context);
        // List.remove drops only the first entry equal to the built line, and nothing when none
        // matches. The cart is saved and priced again either way, so the screen shows what the
        // server holds.
        campaigns.remove(line(campId, sizeList));
        saveCart(campaigns);
        refreshCart();
    }

    /** The editor gets the line's sizes (the current one found by its size text) and quantities. */
    @Override
    public void edit(int position, int campId) {
        // position indexes the server's lines, the same list the adapter got in showCart, so it
        // picks the tapped row.
        ResponseOutPutCampaign item = cartResponse.getLstOutPutCampaigns().get(position);
        // Kept for onActivityResult, which finds the saved entry by this line's campaign and
        // sizes.
        editedCampaign = item.getCampaigns();
        CartProductSize size = editedCampaign.getSizeList().get(0);
        ArrayList<CartProductSize> sizeList = item.getAvalaibleSize() == null || item.getAvalaibleSize().isEmpty() ? null : item.getAvalaibleSize().get(0);
        int selectedSizeIndex = -1;
        for (int i = 0; sizeList != null && i < sizeList.size(); i++) {
            // The last match wins and no match leaves -1; for example, sizes S, M, L and a line
            // size of "m" give 1.
            if (sizeList.get(i).getSize().equalsIgnoreCase(size.getSize()))
                selectedSizeIndex = i;
        }
        Intent intent = new Intent(context, CartItemEditActivity.class);
        intent.putExtra("campId", campId);
        intent.putExtra("productName", item.getCampaignHeading());
        intent.putExtra("imageUrl", item.getSmallImage());
        intent.putExtra("offerPrice", item.getOfferPrice());
        intent.putExtra("selectedSizeIndex", selectedSizeIndex);
        intent.putExtra("selectedProductSize", size);
        intent.putExtra("sizeList", sizeList);
        intent.putExtra("qtyList", item.getAvailableQty());
        intent.putExtra("selectedQty", editedCampaign.getCount());
        gotoActivity(intent, REQUEST_EDIT);
    }

    /** The editor's size and quantity go into the edited line; a move to the wishlist saved the cart already. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login carries on with checkout; its request code then fails the edit check
        // below, and the method returns.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK)
            gotoAddresses();
        if (requestCode != REQUEST_EDIT || resultCode != RESULT_OK)
            return;
        if (!data.getBooleanExtra("moveToWishList", false)) {
            ArrayList<CreateCartCampaign> campaigns = Utils.getSavedCartList(context);
            // Matched by the sizes the server returned, before the first one is replaced. A line
            // that doesn't match saves nothing, but the cart is still priced again.
            int index = campaigns.indexOf(line(editedCampaign.getCampID(), editedCampaign.getSizeList()));
            if (index > -1) {
                campaigns.get(index).getSizeList().set(0, (CartProductSize) data.getSerializableExtra("selectedProductSize"));
                // A result without a quantity counts as 1.
                campaigns.get(index).setCount(data.getIntExtra("selectedQty", 1));
                saveCart(campaigns);
            }
        }
        refreshCart();
    }
}
