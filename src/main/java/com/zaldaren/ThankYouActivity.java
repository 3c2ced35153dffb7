/*
 * Shows the result of a checkout as a confirmation screen, and reports the order to several
 * analytics services. onCreate reads the cart, the order response and a status string from the
 * intent extras. It copies category and source fields from the cart campaigns onto the ordered
 * products by matching position, then switches a ViewAnimator to the success panel (child 0) or
 * the failure panel (child 1). A success fills the order details, lists the products and then
 * leads to a delayed dashboard jump, a referral popup or a rate-us dialog. A failure only shows
 * the order id, and both outcomes send tracking events from one background thread.
 */
package com.zaldaren;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.apsalar.sdk.Apsalar;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.helper.AppPreferenceManager;
import com.helper.Debugger;
import com.helper.Utils;
import com.moe.pushlibrary.MoEHelper;
import com.ralvivik.cart.CartResponse;
import com.ralvivik.cart.ResponseOutPutCampaign;
import com.ralvivik.order.ThankYouResponse;
import com.ralvivik.others.UserData;
import com.views.ExpandableHeightGridView;
import com.evnolia.mobile.AttributeBuilder;
import com.evnolia.mobile.EvnoliaHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThankYouActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Taken from the runtime class name and used only as the tag for Debugger logs.
	 */
	private final String TAG = getClass().getSimpleName();
	private Context context;
	private Tracker mTracker;

	private AppEventsLogger mAppEventsLogger;
	private ViewAnimator parent;
	/**
	 * setSuccess fills these fields; orderIdFailure is the only one that setFailure sets.
	 */
	private TextView expectedDate, orderDate, address, totalAmount,
			paymentMode, orderId, orderIdFailure, mobile;
	private LayoutInflater inflater;
	/**
	 * Comes from the "thankYou" extra, and the code reads it everywhere without a null check, so
	 * that extra must be present whenever status is "success" or "failure".
	 */
	private ThankYouResponse thankYouResponse;
	private OrderAdapter adapter;
	private ExpandableHeightGridView listView;
	/**
	 * Compared without regard to case against "success" and "failure", and also sent as the
	 * "Result" value in every tracker event.
	 */
	private String status;
	/** Runs the refer-and-earn move to the dashboard; cleared when the screen is destroyed. */
	private final Handler referralHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews, because findViewById searches the inflated
		// content.
		setContentView(R.layout.activity_thank_you);
		context = this;

		findViews();

		ZaldarenApplication application = (ZaldarenApplication) getApplication();
		mTracker = application
				.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
		// This is the app-level tracker; trackPurchaseOnGoogle later replaces the same field with
		// the ecommerce tracker.
		mTracker.enableAdvertisingIdCollection(true);

		mTracker.setScreenName("ThankYouActivity");
		mTracker.send(new HitBuilders.AppViewBuilder().build());

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Order Confirmation");
		}

		mAppEventsLogger = AppEventsLogger.newLogger(context);
		inflater = LayoutInflater.from(this);

		// The bundle is used without a null check, so this screen must always be started with
		// extras.
		Bundle bundle = getIntent().getExtras();
		CartResponse cartResponse = (CartResponse) bundle
				.getSerializable("cartResponse");
		thankYouResponse = (ThankYouResponse) bundle
				.getSerializable("thankYou");
		status = bundle.getString("status");
		// Copy category and source details from the cart onto the purchased products
		if (cartResponse != null) {
			// Pairs campaigns with products by index: product i is enriched only when its
			// CampaignId equals campaign i's ID. For example, cart IDs [7, 9] and product IDs [7,
			// 9] enrich both products, while product IDs [9, 7] enrich neither. The loop bound is
			// the cart size, so Products needs at least that many entries.
			ArrayList<ResponseOutPutCampaign> responseOutPutCampaignList = cartResponse
					.getLstOutPutCampaigns();
			for (int i = 0; i < responseOutPutCampaignList.size(); i++) {
				ResponseOutPutCampaign responseOutPutCampaign = responseOutPutCampaignList
						.get(i);
				if (thankYouResponse.Products.get(i).CampaignId == responseOutPutCampaign
						.getCampaigns().getCampID()) {
					thankYouResponse.Products.get(i).catId = responseOutPutCampaign
							.getCatId();
					thankYouResponse.Products.get(i).subCatId = responseOutPutCampaign
							.getSubCatId();
					thankYouResponse.Products.get(i).catName = responseOutPutCampaign
							.getCatName();
					thankYouResponse.Products.get(i).subCatName = responseOutPutCampaign
							.getSubCatName();
					thankYouResponse.Products.get(i).purchasedVia = responseOutPutCampaign
							.getCampaigns().getAddedVia();
				}
				// Logs every product visited, whether or not it matched its campaign.
				Debugger.i(TAG, "Purchased Products: "
						+ thankYouResponse.Products.get(i).toString());
			}
		}

		// If status is null or any other value, no panel is chosen, nothing is tracked and no
		// dialog appears.
		if (status != null) {
			if (status.equalsIgnoreCase("failure")) {
				parent.setDisplayedChild(1);
				setFailure();
			} else if (status.equalsIgnoreCase("success")) {
				parent.setDisplayedChild(0);
				setSuccess();
				// check rate us enabled or not
				if (Utils.isReferAndEarnActive && !Utils.showRateUsPopUp) {
					UserData userData = Utils.getSavedUser(context);
					if (userData != null && userData.getMemberId() > 0) {
						// Refer and earn Screen
						referralHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// The flag is set before navigating so that the dashboard can read
								// it when it starts.
								Utils.gotoReferral = true;
								goToActivityByClearAllStack(DashboardActivity.class);
							}
						}, 4000);
					}
					else {
						if (Utils.referrerPoint > 0) {
							showReferPopUp();
						} else {
							rateNow();
						}
					}
				} else {
					rateNow();
				}
			}
		}
	}

	private void findViews() {
		parent = (ViewAnimator) findViewById(R.id.parent);

		expectedDate = (TextView) findViewById(R.id.tv_DeliveryDate);
		orderDate = (TextView) findViewById(R.id.tv_OrderDate);
		address = (TextView) findViewById(R.id.tv_ShippingDetail);
		totalAmount = (TextView) findViewById(R.id.tv_Amount);
		paymentMode = (TextView) findViewById(R.id.tv_PaymentMode);
		orderId = (TextView) findViewById(R.id.tv_OrderId);
		orderIdFailure = (TextView) findViewById(R.id.tv_OrderIdFailure);
		mobile = (TextView) findViewById(R.id.tv_Mobile);

		adapter = new OrderAdapter();
		listView = (ExpandableHeightGridView) findViewById(R.id.list);
		// Java asserts run only when assertions are enabled, so otherwise a missing view fails on
		// the next line with a NullPointerException.
		assert listView != null;
		listView.setExpanded(true);
		Button cartBtn = (Button) findViewById(R.id.btn_goto_cart);
		assert cartBtn != null;
		cartBtn.setOnClickListener(this);

		Button keepShoppingBtn = (Button) findViewById(R.id.btn_keep_shopping);
		assert keepShoppingBtn != null;
		keepShoppingBtn.setOnClickListener(this);
	}

	/**
	 * Adds no behaviour and only delegates to BaseActivity.
	 */
	@Override
	public void gotoActivity(Intent i) {
		super.gotoActivity(i);
	}

	@SuppressLint("DefaultLocale")
	private void setSuccess() {
		// Stores null under the saved coupon key after a successful order.
		AppPreferenceManager.getInstance(context).saveString("savedCouponCode",
				null);
		// Pushes the Tag Manager purchase event before any view is filled.
		measuringPurchase();
		listView.setAdapter(adapter);
		orderId.setText(String.valueOf(thankYouResponse.OrderId));
		paymentMode.setText(thankYouResponse.PaymentMode);
		totalAmount.setText(getString(R.string.Rs)
				+ thankYouResponse.PayableAmount);
		// Builds first name, last name, address, city, state and pincode separated by spaces. %d
		// requires PINCODE to be an integer type. Any "->" in the result becomes a space, so "Flat
		// 2->Main Road" shows as "Flat 2 Main Road".
		address.setText(String.format("%s %s %s %s %s %d",
				thankYouResponse.Address.FIRSTNAME,
				thankYouResponse.Address.LASTNAME,
				thankYouResponse.Address.ADDRESS,
				thankYouResponse.Address.CityName,
				thankYouResponse.Address.STATE, thankYouResponse.Address.PINCODE)
				.replace("->", " "));
		mobile.setText(thankYouResponse.Address.MOBILE);
		// Turns an ISO-style "yyyy-MM-ddTHH:mm:ss" value into "yyyy-MM-dd HH:mm:ss" before
		// Utils.dateLocale reformats it.
		String date = thankYouResponse.OrderDate.replace("T", " ");
		orderDate.setText(Utils.dateLocale("EEE, MMM dd, yyyy HH:mm", date));
		// Sort List
		Collections.sort(thankYouResponse.Products, new ThankYouResponse());

		String dateEx = thankYouResponse.Products.get(0).ExpectedDelivery
				.replace("T", " ");
		expectedDate.setText(Utils.dateLocale("EEE, MMM dd, yyyy", dateEx));

		// Google AdWords conversion tracking
		AdWordsConversionReporter.reportWithConversionId(this, "YOUR_CONVERSION_ID",
				"YOUR_CONVERSION_LABEL", "0.00", true);

		// Creating the new thread object
		new Thread(new Runnable() {
			@Override
			public void run() {
				trackPurchaseOnGoogle();
				trackPurchaseOnApsalar("Purchase");
				trackPurchaseOnFacebook("Purchase");
				trackPurchaseOnMoEngage("Purchase");
				trackPurchaseOnEvnolia("Purchase");
			}
		}).start();
	}

	/**
	 * Sends one transaction hit for the order, then one impression screen-view and one item hit
	 * per product, all keyed by OrderId in INR with tax and shipping at zero. It reassigns the
	 * shared mTracker field to the ecommerce tracker.
	 */
	private void trackPurchaseOnGoogle() {
		try {
			mTracker = ((ZaldarenApplication) getApplication())
					.getDefaultTracker(ZaldarenApplication.TrackerName.ECOMMERCE_TRACKER);
			// Build and send an Transaction.

			mTracker.send(new HitBuilders.TransactionBuilder()
					.setTransactionId(String.valueOf(thankYouResponse.OrderId))
					.setAffiliation("Google Play Store- Zaldaren")
					.setRevenue(
							thankYouResponse.PayableAmount)
					.setTax(0).setShipping(0).setCurrencyCode("INR").build());
			for (ThankYouResponse.ProductsDetail bean : thankYouResponse.Products) {

				Product product = new Product()
						.setId("" + bean.CampaignId)
						.setBrand(bean.ServedBy)
						.setName(bean.CampHeading)
						.setVariant(bean.Size)
						.setQuantity(bean.Qty);

				// Each product is reported as an impression in the "PurchasedItem" list.
				mTracker.send(new HitBuilders.ScreenViewBuilder().addImpression(product, "PurchasedItem").build());

				// Fetches the same ecommerce tracker again on every pass before sending the item
				// hit.
				mTracker = ((ZaldarenApplication) getApplication())
						.getDefaultTracker(ZaldarenApplication.TrackerName.ECOMMERCE_TRACKER);
				mTracker.send(new HitBuilders.ItemBuilder()
						.setTransactionId("" + thankYouResponse.OrderId)
						.setName(bean.CampHeading).setSku("" + bean.CampaignId)
						.setQuantity(bean.Qty).setCurrencyCode("INR").build());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one event per product, with the order-level fields repeated each time, so an empty
	 * product list sends nothing.
	 */
	private void trackPurchaseOnApsalar(String eventName) {
		try {
			for (ThankYouResponse.ProductsDetail bean : thankYouResponse.Products) {
				Apsalar.event(eventName, "key", "VASData", "OrderID",
						String.valueOf(thankYouResponse.OrderId), "Price",
						String.valueOf(thankYouResponse.PayableAmount),
						"PayMode", thankYouResponse.PaymentMode, "Result",
						status, "pincode",
						String.valueOf(thankYouResponse.Address.PINCODE),
						"campId", String.valueOf(bean.CampaignId), "brand",
						bean.ServedBy, "product name", bean.CampHeading,
						"variant", bean.Size, "product qty",
						String.valueOf(bean.Qty), "catId",
						String.valueOf(bean.catId), "catName", bean.catName,
						"subCatId", String.valueOf(bean.subCatId),
						"subCatName", bean.subCatName, "PurchasedVia",
						bean.purchasedVia);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void trackPurchaseOnFacebook(String eventName) {
		// One Bundle is reused for every product, so each pass overwrites the same keys. After the
		// loop it holds the last product's values, which logPurchase then sends.
		Bundle parameters = new Bundle();
		try {
			for (ThankYouResponse.ProductsDetail bean : thankYouResponse.Products) {
				parameters.putInt("OrderID", thankYouResponse.OrderId);
				parameters.putInt("Price", thankYouResponse.PayableAmount);
				parameters.putString("PayMode", thankYouResponse.PaymentMode);
				parameters.putString("Result", status);
				parameters.putInt("pincode", thankYouResponse.Address.PINCODE);
				parameters.putString("campId", String.valueOf(bean.CampaignId));
				parameters.putString("brand", bean.ServedBy);
				parameters.putString("product name", bean.CampHeading);
				parameters.putString("variant", bean.Size);
				parameters.putInt("product qty", bean.Qty);
				parameters.putInt("catId", bean.catId);
				parameters.putString("catName", bean.catName);
				parameters.putInt("subCatId", bean.subCatId);
				parameters.putString("subCatName", bean.subCatName);
				parameters.putString("PurchasedVia", bean.purchasedVia);
				mAppEventsLogger.logEvent(eventName, parameters);
			}

			// Only the "Purchase" call records a purchase amount; "Order Failure" logs just the
			// per-product events. The payable amount is rounded into a BigDecimal in INR.
			if (eventName.equalsIgnoreCase("Purchase")) {
				// Log purchases
				mAppEventsLogger
						.logPurchase(BigDecimal.valueOf(Math
								.round(thankYouResponse.PayableAmount)), Currency
								.getInstance("INR"), parameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Catches only JSONException, so any other runtime error here ends the worker thread, which is
	 * harmless only because this tracker runs last.
	 */
	private void trackPurchaseOnEvnolia(String eventName) {
		try {
			JSONArray productsArray = new JSONArray();
			// Unlike the other trackers, Evnolia gets a single event, with all products packed into
			// one JSON string under "Products".
			for (ThankYouResponse.ProductsDetail bean : thankYouResponse.Products) {
				JSONObject productsObj = new JSONObject();
				productsObj.put("campId", String.valueOf(bean.CampaignId));
				productsObj.put("brand", bean.ServedBy);
				productsObj.put("product name", bean.CampHeading);
				productsObj.put("variant", bean.Size);
				productsObj.put("product qty", bean.Qty);
				productsObj.put("catId", bean.catId);
				productsObj.put("catName", bean.catName);
				productsObj.put("subCatId", bean.subCatId);
				productsObj.put("subCatName", bean.subCatName);
				productsObj.put("PurchasedVia", bean.purchasedVia);
				productsArray.put(productsObj);
			}

			// Price and pincode are sent as strings, unlike the numeric values in the Facebook and
			// MoEngage events.
			AttributeBuilder attributeBuilder = new AttributeBuilder.Builder()
					.addAttribute("OrderID",
							String.valueOf(thankYouResponse.OrderId))
					.addAttribute("Price",
							String.valueOf(thankYouResponse.PayableAmount))
					.addAttribute("PayMode", thankYouResponse.PaymentMode)
					.addAttribute("Result", status)
					.addAttribute("pincode",
							String.valueOf(thankYouResponse.Address.PINCODE))
					.addAttribute("Products", productsArray.toString()).build();
			EvnoliaHelper.getInstance(context).logEvent(eventName,
					attributeBuilder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tracks one event per product, then sets the "Payment Mode" user attribute once, for failures
	 * as well as purchases.
	 */
	private void trackPurchaseOnMoEngage(String eventName) {
		try {
			for (ThankYouResponse.ProductsDetail bean : thankYouResponse.Products) {
				JSONObject properties = new JSONObject();
				properties.put("OrderID", thankYouResponse.OrderId);
				properties.put("Price", thankYouResponse.PayableAmount);
				properties.put("PayMode", thankYouResponse.PaymentMode);
				properties.put("Result", status);
				properties.put("pincode", thankYouResponse.Address.PINCODE);
				properties.put("campId", "" + bean.CampaignId);
				properties.put("brand", bean.ServedBy);
				properties.put("product name", bean.CampHeading);
				properties.put("variant", bean.Size);
				properties.put("product qty", bean.Qty);
				properties.put("catId", bean.catId);
				properties.put("catName", bean.catName);
				properties.put("subCatId", bean.subCatId);
				properties.put("subCatName", bean.subCatName);
				properties.put("PurchasedVia", bean.purchasedVia);

				// Tracking event at moengage
				MoEHelper.getInstance(this).trackEvent(eventName, properties);
			}

			MoEHelper.getInstance(this).setUserAttribute("Payment Mode",
					thankYouResponse.PaymentMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failure skips the Google tracker, the Tag Manager push and the AdWords report, and shows
	 * only the order id.
	 */
	private void setFailure() {
		orderIdFailure.setText(String.valueOf(thankYouResponse.OrderId));

		// Creating the new thread object
		new Thread(new Runnable() {
			@Override
			public void run() {
				trackPurchaseOnApsalar("Order Failure");
				trackPurchaseOnFacebook("Order Failure");
				trackPurchaseOnMoEngage("Order Failure");
				trackPurchaseOnEvnolia("Order Failure");
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goto_cart:
			// CLEAR_TOP removes any screens above an existing cart, and finish() drops this
			// confirmation from the back stack.
			Intent i = new Intent(this, CartActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			animate();
			break;
		case R.id.btn_keep_shopping:
			// Clears the whole stack, the same as pressing back.
			goToActivityByClearAllStack(DashboardActivity.class);
			break;
		}

	}

	/**
	 * Reads thankYouResponse.Products directly, so rows show the sorted order from setSuccess. The
	 * adapter is attached to the grid only on success.
	 */
	private class OrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return thankYouResponse.Products.size();
		}

		@Override
		public Object getItem(int position) {
			return thankYouResponse.Products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder holder;
			// A holder is made only when a row is first inflated; recycled rows get it back from
			// the view tag, so findViewById runs once per row view.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.list_row_orders, parent, false);

				holder.product = (TextView) view
						.findViewById(R.id.tv_product_name);
				holder.qty = (TextView) view.findViewById(R.id.tv_qty);
				holder.size = (TextView) view.findViewById(R.id.tv_size);
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();

			holder.product
					.setText(thankYouResponse.Products.get(position).CampHeading);
			holder.qty.setText(String
					.valueOf(thankYouResponse.Products.get(position).Qty));
			holder.size.setText(thankYouResponse.Products.get(position).Size);

			return view;
		}

	}

	/**
	 * Caches the three row TextViews so that recycled rows skip the lookups.
	 */
	private class ViewHolder {
		private TextView product, size, qty;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow goes through onBackPressed, so it also clears the stack to the dashboard.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back never returns to the checkout screens, because the stack is cleared to the
		// dashboard.
		goToActivityByClearAllStack(DashboardActivity.class);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with the close event in onStop, so each visible period sends one open and one
		// close.
		Utils.pushOpenScreenEvent(this, "ThankYouActivity",
				Utils.getGCM(context));
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.pushCloseScreenEvent(this, "ThankYouActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback, including the delayed referral jump.
		referralHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The dialog cannot be cancelled, so only its two buttons close it. The rating bar is preset
	 * to 5 stars. Okay opens the store page through a market URI, and startActivity throws
	 * ActivityNotFoundException if nothing handles that scheme.
	 */
	private void rateNow() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.popup_rate_us, null);
		dialog.setView(view);
		dialog.setCancelable(false);
		RatingBar rate = (RatingBar) view.findViewById(R.id.rate);
		final AlertDialog alert = dialog.create();
		rate.setRating(5);
		view.findViewById(R.id.btn_okay).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.zaldaren")));
						alert.dismiss();
					}
				});
		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
		alert.show();
	}

	private void showReferPopUp() {
		// With referrerPoint 50 the text reads "Refer your friends and family to earn 50 referral
		// points".
		String msg = "Refer your friends and family to earn "
				+ Utils.referrerPoint + " referral points";
		Utils.showAlertDialog(context, msg,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
                        // The positive button takes the same path as the delayed referral jump: it
                        // sets the flag, then clears the stack to the dashboard.
                        Utils.gotoReferral = true;
                        goToActivityByClearAllStack(DashboardActivity.class);
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	private void measuringPurchase() {

		// Collects one data layer map per product. Only name, id and quantity are real values, and
		// the rest are filled with "NA".
		List<Object> productList = new ArrayList<>();

		for (ThankYouResponse.ProductsDetail bean : thankYouResponse.Products) {
			Map<String, Object> products = DataLayer.mapOf(
					"name", bean.CampHeading,
					"id",String.valueOf(bean.CampaignId),
					"price", "NA",
					"brand", "NA",
					"category", "NA",
					"variant", "NA",
					"quantity",String.valueOf(bean.Qty),
					"dimension1","Order Confirmation screen",
					"dimension2","NA",
					"dimension3","NA",
					"dimension4","NA",
					"dimension5","NA");

			productList.add(products);
		}

		final TagManager tagManager = TagManager.getInstance(context);
		DataLayer dataLayer = tagManager.getDataLayer();
		// Pushes a "checkout-complete" event whose ecommerce.purchase block holds the order id and
		// revenue as strings, the "NA" placeholders, and the product maps built above.
		dataLayer.pushEvent("checkout-complete", DataLayer.mapOf("ecommerce",
				DataLayer.mapOf(
						"currencyCode", "INR",
						"purchase",DataLayer.mapOf(
								"actionField",DataLayer.mapOf(
										"id",String.valueOf(thankYouResponse.OrderId),
										"affiliation","Online Store",
										"revenue",String.valueOf(thankYouResponse.PayableAmount),
										"tax","NA",
										"shipping","NA",
										"coupon","NA"),
								"products", DataLayer.listOf(productList.toArray())))));

	}

}
