/*
 * Lets the user change the size and quantity of one cart item, return the choice, or move the item
 * to the wishlist. onCreate reads the item from the launching intent. It disables sizes that other
 * cart entries of the same campaign already use, and fills the quantity spinner. Picking another
 * size updates that item's entry in the list read from the saved cart and posts the whole list
 * through fetchCart. processResponse then reloads the quantity choices from the server's reply.
 * Saving returns the size and quantity with RESULT_OK. Moving to the wishlist needs a logged-in
 * member, a successful server call, and then updates the local cart and wishlist.
 */
package com.zaldaren;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldeto.CartItemSizeAdapter;
import com.apsalar.sdk.Apsalar;
import com.dao.DBHelper;
import com.dao.FavWishListController;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.helper.AppPreferenceManager;
import com.helper.Debugger;
import com.helper.JToast;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.moe.pushlibrary.MoEHelper;
import com.ralvivik.cart.CartProductSize;
import com.ralvivik.cart.CartResponse;
import com.ralvivik.cart.CreateCartCampaign;
import com.ralvivik.cart.PostCartData;
import com.ralvivik.cart.ResponseAvailableQty;
import com.ralvivik.cart.ResponseOutPutCampaign;
import com.ralvivik.others.FavWishListData;
import com.ralvivik.others.UserData;
import com.views.TwoWayAdapterView;
import com.views.TwoWayView;
import com.evnolia.mobile.AttributeBuilder;
import com.evnolia.mobile.EvnoliaHelper;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class CartItemEditActivity extends BaseActivity {
    /**
     * Holds the last cart body from fetchCart, set only when the call succeeds with a body.
     */
    private CartResponse cartResponse;
    /**
     * Starts from the "selectedQty" extra and follows the spinner. It is written into the cart
     * entry on a size change and returned by onSave.
     */
    private int selectedQty;

    /**
     * These view fields are not private because the binder class assigns them directly.
     */
    @Bind(R.id.tv_edit_item_name)
    TextView tvEditItemName;

    @Bind(R.id.layout_size)
    LinearLayout layoutSize;

    @Bind(R.id.two_way_view_size)
    TwoWayView twoWayViewSize;

    @Bind(R.id.spinner_qty)
    Spinner spinnerQty;

    /**
     * Created only when a size index is supplied; onSizeChange reads items from it.
     */
    private CartItemSizeAdapter sizeAdapter;
    private ArrayList<CartProductSize> productSizeList;
    private CartProductSize selectedProductSize;

    private CartProductSize cartProductSizeBeforeEditing;
    /**
     * Sizes held by other cart entries of this campaign. It excludes the current item's size, and
     * processResponse consults it again.
     */
    ArrayList<String> alreadySelectedSizes = new ArrayList<>();

    private Drawable backgroundSelected, backgroundUnSelected;

    private int campId;
    private String productName;
    private String imageUrl;
    private double offerPrice;
    private AppEventsLogger mAppEventsLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_item_edit);
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this);
        // context must be set first, because the tracker, event logger and drawables below all
        // take it.
        context = this;

        ZaldarenApplication application = (ZaldarenApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("CartItemEditActivity");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        mAppEventsLogger = AppEventsLogger.newLogger(context);

        backgroundSelected = ContextCompat.getDrawable(context, R.drawable.size_circle_selected);
        backgroundUnSelected = ContextCompat.getDrawable(context, R.drawable.size_circle_unselected);

        Intent intent = getIntent();

        // campId defaults to 0 when the extra is missing. It is the key for cart entries, the
        // server calls and the wishlist row.
        campId = intent.getIntExtra("campId", 0);
        productName = intent.getStringExtra("productName");
        imageUrl = intent.getStringExtra("imageUrl");
        offerPrice = intent.getDoubleExtra("offerPrice", 0.0);

        tvEditItemName.setText(productName);

        // -1 means the item has no size choice, and the size row is hidden.
        int selectedSizeIndex = intent.getIntExtra("selectedSizeIndex", -1);
        selectedProductSize = (CartProductSize) intent.getSerializableExtra("selectedProductSize");
        // This is the size the item had when opened, and it never changes. postEditedCart uses it to
        // find this item's entry in the saved cart after selectedProductSize changes.
        cartProductSizeBeforeEditing = (CartProductSize) intent.getSerializableExtra("selectedProductSize");
        if (selectedSizeIndex > -1) {
            productSizeList = (ArrayList<CartProductSize>) intent.getSerializableExtra("sizeList");
            ArrayList<CreateCartCampaign> savedCreateCartCampaignList = Utils.getSavedCartList(context);
            // With a non-negative index, the "sizeList" extra must hold at least selectedSizeIndex
            // + 1 entries.
            String selectCurrentItemSize = productSizeList.get(selectedSizeIndex).getSize();
            if (savedCreateCartCampaignList != null) {
                for (CreateCartCampaign createCartCampaign : savedCreateCartCampaignList) {
                    if (createCartCampaign.getCampID() == campId) {
                        // Only the first size of each entry is compared. Example: the cart has
                        // campId entries sized "M" and "L" and this item is "M", so
                        // alreadySelectedSizes becomes ["L"].
                        if (!(createCartCampaign.getSizeList().get(0).getSize()).equalsIgnoreCase(selectCurrentItemSize)) {
                            alreadySelectedSizes.add(createCartCampaign.getSizeList().get(0).getSize());
                        }
                    }
                }
            }

            // Every size that matches one held by another entry, ignoring case, is marked
            // inactive, and onSizeChange then ignores taps on it.
            for (int i = 0; i < productSizeList.size(); i++) {
                for (String size : alreadySelectedSizes) {
                    if (productSizeList.get(i).getSize().equalsIgnoreCase(size)) {
                        productSizeList.get(i).setIsActive(false);
                    }
                }
            }

            sizeAdapter = new CartItemSizeAdapter(context, productSizeList, selectedSizeIndex);
            twoWayViewSize.setAdapter(sizeAdapter);
            twoWayViewSize.setOnItemClickListener(onSizeChange);
        } else {
            layoutSize.setVisibility(View.GONE);
        }

        // The "qtyList" extra must be present, because the loop below dereferences it.
        ArrayList<ResponseAvailableQty> qtyArray = (ArrayList<ResponseAvailableQty>) intent.getSerializableExtra("qtyList");
        selectedQty = intent.getIntExtra("selectedQty", 0);
        quantityArrayList = new ArrayList<>();
        for (ResponseAvailableQty qty : qtyArray) {
            String text = qty.getText();
            // Null texts, "--" placeholders and repeated texts are skipped.
            if (text != null && !text.trim().equalsIgnoreCase("--") && !quantityArrayList.contains(text)) {
                quantityArrayList.add(text);
            }
        }
        // The "Qty" header text is dropped as well. Example: texts "Qty", "1", "--", "2", "2"
        // leave ["1", "2"].
        quantityArrayList.remove("Qty");
        spinnerQty.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, quantityArrayList));
        // Preselects the entry whose text equals selectedQty, e.g. 2 selects "2".
        spinnerQty.setSelection(quantityArrayList.indexOf(String.valueOf(selectedQty)));
        spinnerQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every remaining text must parse as an integer, or parseInt throws here.
                selectedQty = Integer.parseInt(quantityArrayList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The open-screen event here pairs with the close-screen event in onStop.
        Utils.pushOpenScreenEvent(context, "CartItemEditActivity", Utils.getGCM(context));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.pushCloseScreenEvent(context, "CartItemEditActivity");
    }

    /**
     * Reacts only to a tap on an active size that differs by equals from the current one.
     */
    TwoWayAdapterView.OnItemClickListener onSizeChange = new TwoWayAdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {

            CartProductSize cartProductSize = sizeAdapter.getItem(position);
            TextView tvSize = (TextView) view.findViewById(R.id.tv_size);
            if (!(cartProductSize.equals(selectedProductSize)) && cartProductSize.isActive()) {
                // The previous size's view is found using that size's index in productSizeList,
                // then restyled as unselected.
                TextView tvTempSize = (TextView) twoWayViewSize.getChildAt(productSizeList.indexOf(selectedProductSize)).findViewById(R.id.tv_size);
                Utils.setDrawable(tvTempSize, backgroundUnSelected);
                tvTempSize.setTextColor(Color.BLACK);

                Utils.setDrawable(tvSize, backgroundSelected);
                tvSize.setTextColor(Color.WHITE);

                // Must be assigned before postEditedCart, which writes this size into the cart
                // entry.
                selectedProductSize = cartProductSize;

                postEditedCart();
            }
        }
    };

    /**
     * The caller reads "selectedProductSize" and "selectedQty" from the result; size edits have
     * already been posted by postEditedCart.
     */
    @OnClick(R.id.tv_save)
    public void onSave(View v) {

        Intent intent = new Intent();
        intent.putExtra("selectedProductSize", selectedProductSize);
        intent.putExtra("selectedQty", selectedQty);
        setResult(RESULT_OK, intent);
        finish();
        animate();
    }

    /**
     * Close and cancel behave alike: no result data, RESULT_CANCELED.
     */
    @OnClick(R.id.tv_close)
    public void onClose(View v) {
        setResult(RESULT_CANCELED);
        finish();
        animate();
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
        animate();
    }


    private void postEditedCart() {

        // The loop below dereferences this list, so a saved cart must exist here.
        ArrayList<CreateCartCampaign> savedCreateCartCampaignList = Utils.getSavedCartList(context);

        int i = 0;

        Debugger.i("Selected", selectedProductSize.toString());
        Debugger.i("before", cartProductSizeBeforeEditing.toString());

        // i follows the loop position so set(i, camp) writes back to the same slot. Only the first
        // entry with this campId whose size list still contains the pre-edit size is changed.
        for (CreateCartCampaign camp : savedCreateCartCampaignList) {
            if (camp.getCampID() == campId) {
                if ((camp.getSizeList()).contains(cartProductSizeBeforeEditing)) {
                    ArrayList<CartProductSize> cartSizeListArrayList = new ArrayList<>();
                    // The entry's size list is replaced by a one-element list with the new size,
                    // and its count by selectedQty.
                    cartSizeListArrayList.add(selectedProductSize);

                    camp.setSizeList(cartSizeListArrayList);
                    camp.setCount(selectedQty);

                    savedCreateCartCampaignList.set(i, camp);
                    break;
                }
            }
            i++;
        }

        // memberId stays 0 when no user is saved.
        int memberId = 0;
        if (Utils.getSavedUser(context) != null) {
            memberId = Utils.getSavedUser(context).getMemberId();
        }
        if (savedCreateCartCampaignList.size() > 0) {
            PostCartData postCartData = new PostCartData();
            postCartData.setCampaigns(savedCreateCartCampaignList);
            // The session id is the current time in milliseconds.
            postCartData.setSessionId(System.currentTimeMillis());
            postCartData.setMemberId(memberId);
            postCartData.setCouponName("");

            // Nothing is posted when the saved cart is empty.
            fetchCart(postCartData);
        }
    }

    private void fetchCart(PostCartData postCartData) {
        // The progress dialog shown here is dismissed in both callbacks.
        showProgressDialog();

        Call<CartResponse> call = ZaldarenServices.getInstance().getServiceInstanceWithHeader().fetchCartData(postCartData);
        call.enqueue(new retrofit.Callback<CartResponse>() {
            @Override
            public void onResponse(final Response<CartResponse> result, Retrofit retrofit) {
                try {
                    dismissProgressDialog();

                    // An unsuccessful response or a null body only closes the dialog, with no
                    // message.
                    if (result.isSuccess() && result.body() != null) {
                        cartResponse = result.body();
                        // A reply with no output campaigns shows an alert instead of updating the
                        // spinner.
                        if (cartResponse.getLstOutPutCampaigns() != null && cartResponse.getLstOutPutCampaigns().size() > 0) {
                            processResponse(cartResponse.getLstOutPutCampaigns());
                        } else {
                            Utils.showAlertDialog(context, "Sorry! Not able to fetch detail about your cart");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                dismissProgressDialog();
                t.printStackTrace();

                // Only a socket timeout shows an alert; other failures are just logged.
                if (t instanceof SocketTimeoutException) {
                    Utils.showAlertDialog(context, "Sorry! Not able to fetch detail about your cart");
                }
            }
        });
    }

    /**
     * Uses each returned campaign whose id equals campId. A null size list hides the quantity
     * spinner; otherwise the spinner is shown and its choices may be rebuilt from the campaign's
     * available quantities. Exceptions are logged and leave the screen as it was.
     */
    private void processResponse(final ArrayList<ResponseOutPutCampaign> lstOutPutCampaigns) {
        try {

            for (ResponseOutPutCampaign responseOutPutCampaign : lstOutPutCampaigns) {
                if (responseOutPutCampaign.getCampaigns().getCampID() == campId) {
                    if (responseOutPutCampaign.getCampaigns().getSizeList() != null) {
                        spinnerQty.setVisibility(View.VISIBLE);
                        // Only the first returned size is compared with alreadySelectedSizes.
                        String size = responseOutPutCampaign.getCampaigns().getSizeList().get(0).getSize();

                        // When other sizes of this campaign are in the cart, the list refreshes
                        // once if the returned size differs from any of them. As in onCreate,
                        // null, "--" and duplicate texts are dropped.
                        if (alreadySelectedSizes.size() > 0) {

                            // Example: alreadySelectedSizes ["L", "XL"] and returned size "L". "L"
                            // matches and is skipped, then "XL" differs, so the list is rebuilt
                            // once and the loop breaks. With only ["L"] nothing is rebuilt.
                            for (String disableSize : alreadySelectedSizes) {
                                if (!size.equalsIgnoreCase(disableSize)) {
                                    Debugger.i("data", responseOutPutCampaign.toString());
                                    quantityArrayList.clear();
                                    ArrayList<ResponseAvailableQty> responseAvailableQty = responseOutPutCampaign.getAvailableQty();
                                    Debugger.i("Qty", responseAvailableQty.toString());
                                    for (ResponseAvailableQty qty : responseAvailableQty) {
                                        String text = qty.getText();
                                        if (text != null && !text.trim().equalsIgnoreCase("--") && !quantityArrayList.contains(text)) {
                                            quantityArrayList.add(text);
                                        }
                                    }

                                    quantityArrayList.remove("Qty");
                                    spinnerQty.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, quantityArrayList));
                                    // The new adapter keeps the current selectedQty selected when
                                    // its text is still offered.
                                    spinnerQty.setSelection(quantityArrayList.indexOf(String.valueOf(selectedQty)));
                                    break;
                                }
                            }

                        } else {
                            // With no other sizes of this campaign in the cart, the choices are
                            // always rebuilt.
                            Debugger.i("data", responseOutPutCampaign.toString());
                            quantityArrayList.clear();
                            ArrayList<ResponseAvailableQty> responseAvailableQty = responseOutPutCampaign.getAvailableQty();
                            Debugger.i("Qty", responseAvailableQty.toString());
                            for (ResponseAvailableQty qty : responseAvailableQty) {
                                String text = qty.getText();
                                if (text != null && !text.trim().equalsIgnoreCase("--") && !quantityArrayList.contains(text)) {
                                    quantityArrayList.add(text);
                                }
                            }

                            quantityArrayList.remove("Qty");
                            spinnerQty.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, quantityArrayList));
                            spinnerQty.setSelection(quantityArrayList.indexOf(String.valueOf(selectedQty)));
                        }


                    } else {
                        spinnerQty.setVisibility(View.GONE);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared by the spinner adapters and the selection listener, whose positions index into it.
     * onCreate replaces it and processResponse clears and refills it in place.
     */
    private ArrayList<String> quantityArrayList = new ArrayList<>();

    /**
     * Request 501 is the login started by moveToWishList, and a successful login retries the move.
     * Any other request code or result leaves the screen through onBackPressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 501) {
            moveToWishList();
        } else {
            onBackPressed();
        }
    }

    @SuppressLint("DefaultLocale")
    @OnClick(R.id.tv_move_to_wish_list)
    public void moveToWishList() {
        UserData user = Utils.getSavedUser(context);
        // A memberId of 0 counts as not logged in, the same as no saved user.
        if (user == null || user.getMemberId() == 0) {
            // The request code 501 must match the check in onActivityResult.
            gotoActivity(LoginActivity.class, 501);
            return;
        }

        int memberId = user.getMemberId();
        showProgressDialog();

        // The server call comes first, and local storage changes only after a successful response.
        Call<String> call = ZaldarenServices.getInstance().getServiceInstanceWithOutHeader().addToWishList(campId, memberId);
        call.enqueue(new retrofit.Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    addToLocalWishList();
                } else {
                    JToast.makeText(context, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                t.printStackTrace();

                JToast.makeText(context, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the cart entry for campId with the edited size, saves the remaining cart and closes with
     * "moveToWishList". Analytics events are sent only when the wishlist row is new.
     */
    private void addToLocalWishList() {
        ArrayList<CreateCartCampaign> cartCampaignList = Utils.getSavedCartList(context);
        if (cartCampaignList != null) {
            for (int i = 0; i < cartCampaignList.size(); i++) {
                CreateCartCampaign campaign = cartCampaignList.get(i);
                // Matches the original size, since that is how the entry was stored. The loop
                // breaks right after remove, so no shifted index is used afterwards.
                if (campaign.getCampID() == campId && campaign.getSizeList().contains(cartProductSizeBeforeEditing)) {
                    cartCampaignList.remove(i);
                    break;
                }
            }
        }

        SQLiteDatabase db = DBHelper.getInstance(context, true);
        // An existing row for campId is left as it is, so a repeat move adds no duplicate.
        if (!FavWishListController.hasCampaignId(db, String.valueOf(campId))) {
            FavWishListData favWishListData = new FavWishListData();
            favWishListData.setCampId(String.valueOf(campId));
            favWishListData.setItemTitle(productName);
            favWishListData.setItemImage(imageUrl);
            // The price is rounded to a whole number, e.g. 499.5 becomes "500".
            favWishListData.setItemPrice(String.format("%.0f", offerPrice));
            FavWishListController.insert(db, favWishListData);
            Apsalar.event("Wishlist", "key", "VASData", "campId", campId);
            JSONObject props = new JSONObject();
            // A JSONException is only logged, and the event is sent with whatever properties were
            // added.
            try {
                props.put("campId", campId);
                props.put("product", productName);
                props.put("price", offerPrice);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AttributeBuilder attributes = new AttributeBuilder.Builder()
                    .addAttribute("campId", String.valueOf(campId))
                    .addAttribute("product", productName)
                    .addAttribute("price", String.valueOf(offerPrice))
                    .build();
            EvnoliaHelper.getInstance(context).logEvent("Wishlist", attributes);

            MoEHelper.getInstance(context).trackEvent("Wishlist", props);

            Bundle parameters = new Bundle();
            parameters.putString("fb_currency", "INR");
            parameters.putString("fb_content_type", productName);
            parameters.putString("fb_content_id", String.valueOf(campId));
            // offerPrice is logged as the event's value in INR.
            mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, offerPrice, parameters);
        }

        JToast.makeText(context, getString(R.string.added_to_wishlist), Toast.LENGTH_SHORT).show();
        // The cart without the removed entry replaces the stored "savedCartCampaigns" JSON.
        String json = new Gson().toJson(cartCampaignList);
        AppPreferenceManager.getInstance(context).saveString("savedCartCampaigns", json);
        Intent intent = new Intent();
        // RESULT_OK is also used by onSave, so the caller tells a wishlist move apart by this
        // extra.
        intent.putExtra("moveToWishList", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
