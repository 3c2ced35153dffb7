/*
 * Runs the checkout screen: it shows the cart total and delivery address, asks the server which
 * payment modes apply, then creates the order and hands payment to the chosen gateway. Startup
 * reads the cart and address from the intent extras and builds the order request. It then chains a
 * pin-code lookup into a mode-of-payment request, whose answer fills a bottom sheet of options.
 * Picking an option sets pgCode and a gateway id on the shared order member and switches the
 * ViewAnimator panel. A successful order stores the checksum and order id in fields that the PayU,
 * wallet and Razorpay paths read; completed payments end in ThankYouActivity with a success or
 * failure status.
 */
package com.zaldaren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldeto.OrderAdapter;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.helper.AppPreferenceManager;
import com.helper.Debugger;
import com.helper.RippleButton;
import com.helper.Utils;
import com.helper.Validator;
import com.helper.ZaldarenServices;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.PayuUtils;
import com.payu.india.PostParams.PaymentPostParams;
import com.ralvivik.address.MembersAddressData;
import com.ralvivik.cart.CartResponse;
import com.ralvivik.cart.ResponseCartCampaign;
import com.ralvivik.cart.ResponseOutPutCampaign;
import com.ralvivik.cart.ResponsePromoCodeDiscount;
import com.ralvivik.order.CreateOrderData;
import com.ralvivik.order.CreateOrderInputCart;
import com.ralvivik.order.CreateOrderMember;
import com.ralvivik.order.OrderDataResponse;
import com.ralvivik.order.ThankYouData;
import com.ralvivik.order.ThankYouResponse;
import com.ralvivik.order.WalletDetail;
import com.ralvivik.others.MopResponse;
import com.ralvivik.others.PinCodeData;
import com.ralvivik.others.PinCodeDataResponse;
import com.ralvivik.others.PostMopData;
import com.ralvivik.others.UserData;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.views.ExpandableHeightGridView;
import com.views.NumberPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PaymentActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, TextWatcher, PaymentResultWithDataListener {

	/**
	 * Answer of the mode-of-payment request. It stays null until that request returns, and
	 * placeOrder refuses to continue while it is null.
	 */
	private MopResponse mopResponse;
	@Bind(R.id.tv_credit_total)
	TextView creditTotal;
	@Bind(R.id.tv_netbank_total)
	TextView netBankTotal;
	@Bind(R.id.tv_wallet_total)
	TextView walletTotal;
	@Bind(R.id.card_view_save_more)
	CardView cardViewSaveMore;
	@Bind(R.id.tv_credit_discount_msg)
	TextView tvCreditDiscountMsg;
	@Bind(R.id.list)
	ExpandableHeightGridView list;

	@Bind(R.id.tv_name)
	TextView name;
	@Bind(R.id.tv_address)
	TextView delivery;
	@Bind(R.id.tv_mobile)
	TextView mobile;

	private ViewAnimator animator;
	private EditText edtCardNum, edtMonth, edtYear, edtCardCvv, edtNameOnCard;
	private Spinner spinnerNetBanking, spinnerWallet;

	private Calendar calendar = Calendar.getInstance();
	private NumberPickerDialog monthPicker, yearPicker;

	/**
	 * Puts the picked month, limited to 1 through 12 by setUpMonthPicker, into the expiry month
	 * box as plain digits, so March becomes "3".
	 */
	private NumberPickerDialog.OnNumberSelectedListener monthSelector = new NumberPickerDialog.OnNumberSelectedListener() {
		@Override
		public void onSelected(int number) {
			edtMonth.setText(String.valueOf(number));
		}
	};

	private NumberPickerDialog.OnNumberSelectedListener yearSelector = new NumberPickerDialog.OnNumberSelectedListener() {
		@Override
		public void onSelected(int number) {
			edtYear.setText(String.valueOf(number));
		}
	};

	/**
	 * pgCode holds the current payment code ("CC", "DC", "NB", "WT", "COD", "ONLINE", or "" after
	 * backing out of a panel). It drives both order creation and back navigation. bankCode follows
	 * the net-banking spinner, and selectedWalletCode follows the wallet spinner.
	 */
	private String bankCode, pgCode, selectedWalletCode;
	/**
	 * txnId and checksum are filled only when createOrder gets a non-zero order id. postData, the
	 * wallet page and Razorpay read them, so those paths run only after an order has been created.
	 */
	private String txnId;
	private String checksum;
	private CartResponse cartResponse;
	/**
	 * Starts as the cart's payable amount and is replaced by the server's Amount once the order is
	 * created; that later value is what the gateways charge.
	 */
	private double finalAmount;
	private CoordinatorLayout coordinatorLayout;
	private MembersAddressData address;
	/**
	 * Parallel lists: the same index gives a wallet's display name and its code. Index 0 is the
	 * "Select Wallet" placeholder, whose code is "".
	 */
	private ArrayList<String> walletNameList = new ArrayList<>();
	private ArrayList<String> walletCodeList = new ArrayList<>();

	/**
	 * Set from the pin-code answer. It stays false until that answer arrives, so COD is refused
	 * before then.
	 */
	private boolean isCodPossible = false;

	private String emailId;
	/**
	 * 0 marks a guest; onCreate keeps it at 0 when no saved user exists.
	 */
	private int memberId = 0;

	private CreateOrderMember createOrderMember;
	private CreateOrderData createOrderData;
	private ActionBar actionBar;
	private ThankYouData thankYou;
	/**
	 * Confirms COD from the alert dialog. It passes paymentMode "COD", so createOrder picks
	 * gateway id 0, whereas the direct thank-you path in placeOrder passes "CREDIT" and gets 12.
	 */
	private DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			pgCode = "COD";
			createOrder(4, pgCode, "COD");
		}
	};
	/**
	 * Built only when the mode-of-payment list arrives with the gateway flag set; placeOrder shows
	 * it.
	 */
	private BottomSheet paymentOptionsSheet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_payment_mode);
		context = this;
		// Binding must come before init, because init writes into the bound text views and grid.
		ButterKnife.bind(this);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getString(R.string.review_order));
		}

		ZaldarenApplication application = (ZaldarenApplication) getApplication();
		Tracker mTracker = application
				.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
		mTracker.enableAdvertisingIdCollection(true);
		mTracker.setScreenName("PaymentActivity");
		mTracker.send(new HitBuilders.AppViewBuilder().build());

		// Without a saved user the order is placed as a guest, with member id 0 and the shared
		// guest email from Utils.
		UserData userData = Utils.getSavedUser(context);
		if (userData != null) {
			memberId = userData.getMemberId();
			emailId = userData.getEmail();
		} else {
			memberId = 0;
			emailId = Utils.guestUserEmail;
		}
		findViews();
		init();
	}

	private void findViews() {
		setUpMonthPicker();
		setUpYearPicker();
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		animator = (ViewAnimator) findViewById(R.id.parent);
		edtCardNum = (EditText) findViewById(R.id.edtCardNum);
		edtMonth = (EditText) findViewById(R.id.edtMonth);
		edtYear = (EditText) findViewById(R.id.edtYear);
		edtCardCvv = (EditText) findViewById(R.id.edtCardCvv);
		edtNameOnCard = (EditText) findViewById(R.id.edtNameOnCard);
		// Every edit of the card number runs onTextChanged, which updates the issuer icon and the
		// red or black validity colour.
		edtCardNum.addTextChangedListener(this);
		edtMonth.setOnClickListener(this);
		edtYear.setOnClickListener(this);
		RippleButton cardPay = (RippleButton) findViewById(R.id.btn_pay_now_card);
		RippleButton netPay = (RippleButton) findViewById(R.id.btn_pay_now_by_net_banking);
		RippleButton walletPay = (RippleButton) findViewById(R.id.btn_pay_now_by_wallet);
		assert cardPay != null;
		cardPay.setOnClickListener(this);
		assert netPay != null;
		netPay.setOnClickListener(this);
		assert walletPay != null;
		walletPay.setOnClickListener(this);

		spinnerNetBanking = (Spinner) findViewById(R.id.spinner_NetBanking);

		// Spinner positions follow the bank_name array; onItemSelected uses the same position in
		// bank_code and bank_id, so the three arrays must keep the same order and length.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.bank_name));

		spinnerNetBanking.setAdapter(adapter);
		spinnerNetBanking.setOnItemSelectedListener(this);

		spinnerWallet = (Spinner) findViewById(R.id.spinner_wallet);
		spinnerWallet
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						// The position indexes walletCodeList, which getWallets fills in the same
						// order as the names shown. Picking the placeholder at 0 stores "", which
						// the wallet button rejects.
						selectedWalletCode = walletCodeList.get(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	private void setUpMonthPicker() {
		monthPicker = new NumberPickerDialog(this, R.string.payment_select_month);
		monthPicker.setMinMax(1, 12);
		monthPicker.setNumberSelectedListener(monthSelector);
	}

	private void setUpYearPicker() {
		yearPicker = new NumberPickerDialog(this, R.string.payment_select_year);
		// Expiry years run from the current calendar year up to fifty years after it.
		yearPicker.setMinMax(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 50);
		yearPicker.setNumberSelectedListener(yearSelector);
	}

	@SuppressLint("DefaultLocale")
	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			cartResponse = (CartResponse) bundle.getSerializable("cartResponse");
			address = (MembersAddressData) bundle.getSerializable("address");
		}
		if (cartResponse != null) {
			final String rs = getResources().getString(R.string.Rs);
			double discountAmount = 0d;
			// Redeemed carts use the after-redeem figures. The figure shown is payable minus
			// credit discount, rounded: 1000.0 - 150.4 = 849.6 becomes 850. finalAmount keeps
			// 1000.0 until the created order replaces it.
			if (cartResponse.isRedeemed()) {
				finalAmount = cartResponse.getTotalPayableAmountAfterRedeem();
				discountAmount = finalAmount - cartResponse.getTotalCreditDiscountAfterRedeem();
				discountAmount = Math.round(discountAmount);
				creditTotal.setText(String.format("Total Payable Amount: %s %.0f", rs, discountAmount));
				netBankTotal.setText(String.format("Total Payable Amount: %s %.0f", rs, discountAmount));
				walletTotal.setText(String.format("Total Payable Amount: %s %.0f", rs, discountAmount));
			} else {
				finalAmount = cartResponse.getTotalPayableAmount();
				discountAmount = finalAmount - cartResponse.getTotalCreditDiscount();
				discountAmount = Math.round(discountAmount);
				creditTotal.setText(String.format("Total Payable Amount: %s %.0f", rs, discountAmount));
				netBankTotal.setText(String.format("Total Payable Amount: %s %.0f", rs, discountAmount));
				walletTotal.setText(String.format("Total Payable Amount: %s %.0f", rs, discountAmount));
			}
			String creditDiscountMsg = cartResponse.getCreditDiscountMsg();
			if (creditDiscountMsg != null && creditDiscountMsg.trim().length() > 0) {
				tvCreditDiscountMsg.setText(cartResponse.getCreditDiscountMsg());
				cardViewSaveMore.setVisibility(View.GONE);
			} else {
				cardViewSaveMore.setVisibility(View.GONE);
			}
			if (cartResponse.getPromoCodeDiscount() != null && cartResponse.getPromoCodeDiscount().getPromoTypeID() == 2 && cartResponse.getTotalPromoCodeDiscount() > 0) {
				cardViewSaveMore.setVisibility(View.GONE);
			}
		}
		if (address != null) {
			name.setText(address.getName());
			delivery.setText(String.format("%s, %s, %s-%s",
					address.getAddress(), address.getCity(),
					address.getState(), address.getPinCode()));
			mobile.setText(address.getMobileNo());
		}
		// Each campaign group adds its partner id for the pin-code lookup, and its campaigns to
		// the order request, in the same order as the grid shows them.
		ArrayList<Integer> mpPartnerIds = new ArrayList<>();

		CreateOrderInputCart createOrderInputCart = new CreateOrderInputCart();

		ArrayList<ResponseCartCampaign> cartResponseCampaignsArrayList = new ArrayList<>();
		ArrayList<ResponseOutPutCampaign> outPutCampaignsArrayList = cartResponse
				.getLstOutPutCampaigns();
		assert outPutCampaignsArrayList != null;
		for (ResponseOutPutCampaign outPutCampaigns : outPutCampaignsArrayList) {
			mpPartnerIds.add(outPutCampaigns.getMPPartnerID());
			cartResponseCampaignsArrayList
					.add(outPutCampaigns.getCampaigns());
		}
		OrderAdapter adapter = new OrderAdapter(
				PaymentActivity.this, outPutCampaignsArrayList);
		list.setAdapter(adapter);
		list.setExpanded(true);

		createOrderInputCart.Campaigns = cartResponseCampaignsArrayList;
		createOrderData = new CreateOrderData();

		// An "Invalid coupon entered." message (any case) or no message sends an empty coupon; any
		// other message sends the promo code from the promo discount.
		if (cartResponse.getCouponMsg() != null) {
			if (cartResponse.getCouponMsg().equalsIgnoreCase(
					"Invalid coupon entered.")) {
				createOrderInputCart.CouponName = "";
			} else {
				createOrderInputCart.CouponName = cartResponse
						.getPromoCodeDiscount().getPromoCode();
			}
		} else {
			createOrderInputCart.CouponName = "";
		}
		createOrderInputCart.MemberId = memberId;

		createOrderData.InputCart = createOrderInputCart;
		createOrderMember = new CreateOrderMember();
		// The name is split at the first space only: "A B C" gives first name "A" and last name "B
		// C". A single word becomes the whole first name with an empty last name.
		String name = address.getName();
		String fName = address.getName();
		String lName = "";
		if (name.contains(" ")) {
			String[] arr = name.split(" ", 2);
			if (arr.length > 1) {
				fName = arr[0];
				lName = arr[1];
			}
		}
		createOrderMember.FName = fName;
		createOrderMember.LName = lName;
		// Address parts joined by "->" are sent separated by spaces instead.
		createOrderMember.Address = address.getAddress().replace("->", " ");
		// Pin code and mobile number must be all digits; otherwise parseInt or parseLong throws
		// here, since nothing catches it.
		createOrderMember.PinCode = Integer
				.parseInt(address.getPinCode());
		createOrderMember.MobileNO = Long.parseLong(address.getMobileNo());
		createOrderMember.Email = emailId;
		createOrderMember.MemberId = memberId;
		createOrderMember.Version = Utils.getCurrentVersionName(context);
		// If the device id cannot be read, the error is only printed and IMEINo is left unset.
		try {
			createOrderMember.IMEINo = Utils.getDeviceId(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		createOrderInputCart.IsRedeemed = cartResponse.isRedeemed();

		// Only the mobile number is final here; the order id and gateway id are overwritten when
		// createOrder succeeds.
		thankYou = new ThankYouData();
		thankYou.Mobile = String.valueOf(createOrderMember.MobileNO);
		thankYou.PaymentGatewayId = createOrderMember.PaymentGatewayId;

		// Starts the async chain: pin-code lookup, then the mode-of-payment request, which builds
		// the payment sheet.
		getPinCodeData(Integer.parseInt(address.getPinCode()), mpPartnerIds);
	}

	private void getPinCodeData(final int pinCode, ArrayList<Integer> mpPartnerIdList) {
		showProgressDialog();
		PinCodeData pinCodeData = new PinCodeData(pinCode, true, mpPartnerIdList);
		ZaldarenServices.getInstance()
				.getServiceInstanceWithHeader()
				.fetchPinCodeData(pinCodeData)
				.enqueue(new Callback<PinCodeDataResponse>() {
					@Override
					public void onResponse(Response<PinCodeDataResponse> response,
										   Retrofit retrofit) {
						dismissProgressDialog();
						// A non-success answer ends the chain, so mopResponse stays null and
						// placeOrder shows the "Not able to process" alert.
						if (response.isSuccess()) {
							PinCodeDataResponse pinCodeDataResponse = response
									.body();
							createOrderMember.CityId = pinCodeDataResponse.getCityId();
							createOrderMember.CityName = pinCodeDataResponse.getCity();
							isCodPossible = pinCodeDataResponse.isCODPossible();

							PostMopData postMopData = new PostMopData();
							postMopData.setRedeemed(cartResponse.isRedeemed());
							postMopData.setCODPossible(isCodPossible);
							// Without a promo discount, the request sends a coupon amount of 0.0
							// and promo type 0.
							ResponsePromoCodeDiscount promoCodeDiscount = cartResponse.getPromoCodeDiscount();
							if (promoCodeDiscount != null) {
								postMopData.setCouponDiscountAmount(promoCodeDiscount.getCouponDiscountAmount());
								postMopData.setPromoTypeID(promoCodeDiscount.getPromoTypeID());
							} else {
								postMopData.setCouponDiscountAmount(0.0);
								postMopData.setPromoTypeID(0);
							}
							postMopData.setPincode(pinCode);
							postMopData.setAppVersion(Utils.getCurrentVersionName(context));
							postMopData.setTotalCreditDiscount(cartResponse.getTotalCreditDiscount());
							postMopData.setTotalCreditDiscountAfterRedeem(cartResponse.getTotalCreditDiscountAfterRedeem());
							postMopData.setTotalMPAmount(cartResponse.getTotalMPAmount());
							postMopData.setTotalPayableAmount(cartResponse.getTotalPayableAmount());
							postMopData.setTotalPayableAmountAfterRedeem(cartResponse.getTotalPayableAmountAfterRedeem());

							// Runs only after CityId, CityName and isCodPossible are set, so later
							// order and COD checks see the pin-code result.
							fetchModeOfPayments(postMopData);
						}
					}

					@Override
					public void onFailure(Throwable t) {
						t.printStackTrace();
						dismissProgressDialog();
					}
				});
	}

	private void getWallets() {
		showProgressDialog();
		// The lists are cleared before the request, so opening the wallet option again does not
		// append duplicates.
		walletNameList.clear();
		walletCodeList.clear();
		ZaldarenServices.getInstance()
				.getServiceInstanceWithOutHeader()
				.getWallets()
				.enqueue(new Callback<ArrayList<WalletDetail>>() {
					@Override
					public void onResponse(Response<ArrayList<WalletDetail>> response, Retrofit retrofit) {
						dismissProgressDialog();
						if (response.isSuccess() && response.body() != null) {
							ArrayList<WalletDetail> list = response.body();
							// The placeholder goes in at index 0 before the names and codes are
							// copied, keeping spinner positions aligned with walletCodeList.
							list.add(0, new WalletDetail("Select Wallet", ""));
							for (WalletDetail walletDetail : list) {
								walletNameList.add(walletDetail.getWalletName());
								walletCodeList.add(walletDetail.getWalletCode());
							}
							spinnerWallet.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, walletNameList));
						}
					}

					@Override
					public void onFailure(Throwable t) {
						t.printStackTrace();
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Uses gateway id 0, so a successful order from the card, net-banking or wallet buttons never
	 * opens Razorpay.
	 */
	private void createOrder(String mode) {
		createOrder(mode, 0);
	}

	/**
	 * Posts createOrderData, which must already carry Member from createOrder(int, String,
	 * String); that method sets the member before any order is sent.
	 */
	private void createOrder(final String mode, final int paymentGatewayId) {
		showProgressDialog();
		ZaldarenServices.getInstance()
				.getServiceInstanceWithHeader()
				.createOrder(createOrderData)
				.enqueue(new Callback<OrderDataResponse>() {
					@Override
					public void onResponse(final Response<OrderDataResponse> response, Retrofit retrofit) {
						dismissProgressDialog();
						if (response.isSuccess()) {
							OrderDataResponse orderDataResponse = response.body();
							// Order id 0 means the server rejected the order, and its ErrorMsg is
							// shown instead.
							if (orderDataResponse.OrderId != 0) {
								checksum = orderDataResponse.Checksum;
								txnId = String.valueOf(orderDataResponse.OrderId);
								thankYou.OrderId = String.valueOf(orderDataResponse.OrderId);
								thankYou.PaymentGatewayId = paymentGatewayId;
								// The server's amount replaces the cart total and is what PayU,
								// the wallet page and Razorpay use.
								finalAmount = orderDataResponse.Amount;
								// COD goes straight to the thank-you lookup with "success". Other
								// modes go to goToPaymentWebPage, which opens nothing for
								// "ONLINE".
								if (isCodPossible && pgCode.equalsIgnoreCase("COD")) {
									getThankYouPageDetail("success");
								} else {
									goToPaymentWebPage(mode);
								}
								// Gateway 13 (ONLINE) opens Razorpay with the amount in paise:
								// 499.5 * 100 = 49950.0, rounded and sent as "49950".
								if (paymentGatewayId == 13) {
									makePayment(orderDataResponse.PGOrderid, String.valueOf(Math.round(finalAmount * 100)), txnId);
								}
							} else {
								Utils.showAlertDialog(context,
										orderDataResponse.ErrorMsg);
							}
						}
					}

					@Override
					public void onFailure(Throwable t) {
						t.printStackTrace();
						dismissProgressDialog();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edtMonth:
				if (monthPicker != null) {
					monthPicker.show();
				}
				break;
			case R.id.edtYear:
				if (yearPicker != null) {
					yearPicker.show();
				}
				break;
			// pgCode here is "CC" or "DC", set when that option was picked; the order is sent only
			// after isValid passes.
			case R.id.btn_pay_now_card:
				if (Utils.networkAvailable(context)) {
					if (isValid()) {
						createOrder(pgCode);
					}
				} else {
					Utils.showAlertDialog(context,
							getString(R.string.check_internet_connection));
				}

				break;
			case R.id.btn_pay_now_by_net_banking:
				if (Utils.networkAvailable(context)) {
					// The displayed text is compared with the "Select Bank" entry, so that entry
					// must stay in bank_name.
					if (((String) spinnerNetBanking.getSelectedItem()).equalsIgnoreCase("Select Bank")) {
						Utils.showAlertDialog(context, "Please select a bank");
					} else {
						createOrder(pgCode);
					}
				} else {
					Utils.showAlertDialog(context,
							getString(R.string.check_internet_connection));
				}
				break;
			case R.id.btn_pay_now_by_wallet:
				if (Utils.networkAvailable(context)) {
					// A null or blank code, including the placeholder's "", is rejected. Otherwise
					// the code is stored on the member before the order is sent.
					if (selectedWalletCode != null && selectedWalletCode.trim().length() > 0) {
						createOrderMember.WalletCode = selectedWalletCode;
						createOrder(pgCode);
					} else {
						Snackbar.make(coordinatorLayout, "Please select a wallet", Snackbar.LENGTH_LONG).show();
					}
				} else {
					Utils.showAlertDialog(context,
							getString(R.string.check_internet_connection));
				}
				break;
		}
	}

	private void getThankYouPageDetail(final String status) {
		showProgressDialog();
		// The status ("success" or "failure") goes to the server in PgResponse and is passed on to
		// ThankYouActivity. A failed lookup only alerts, and the screen stays.
		thankYou.PgResponse = status;
		ZaldarenServices.getInstance()
				.getServiceInstanceWithHeader()
				.getThankYouPageDetails(thankYou)
				.enqueue(new Callback<ThankYouResponse>() {
					@Override
					public void onResponse(Response<ThankYouResponse> response, Retrofit retrofit) {
						dismissProgressDialog();
						if (response.isSuccess()) {
							gotoThankYouPage(response.body(), status);
						} else {
							Utils.showAlertDialog(context, "Sorry! Not able to fetch detail about your order");
						}
					}

					@Override
					public void onFailure(Throwable t) {
						t.printStackTrace();
						dismissProgressDialog();
						Utils.showAlertDialog(context, "Sorry! Not able to fetch detail about your order");
					}
				});
	}

	private void gotoThankYouPage(ThankYouResponse thankYouResponse, String status) {
		Gson gson = new Gson();
		// Any status other than "failure" clears the saved cart by storing Gson's JSON for null,
		// the text "null".
		if(!status.equalsIgnoreCase("failure")) {
			AppPreferenceManager.getInstance(context).saveString("savedCartCampaigns", gson.toJson(null));
		}
		Intent intent = new Intent(this, ThankYouActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("cartResponse", cartResponse);
		bundle.putSerializable("thankYou", thankYouResponse);
		bundle.putString("status", status);
		intent.putExtras(bundle);
		// CLEAR_TOP plus finish() removes this screen, so back from the thank-you page does not
		// return to payment.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		animate();
	}

	/**
	 * Prepares the member for a payment mode and shows panel id. For NB, CC, DC and WT, the order
	 * is sent later from that panel's pay button; COD and ONLINE send it right away.
	 */
	private void createOrder(int id, String pgCode, String paymentMode) {
		if (Utils.networkAvailable(context)) {
			// For BILLDESK the current panel is kept.
			if (!pgCode.equalsIgnoreCase("BILLDESK")) {
				animator.setDisplayedChild(id);
			}
			createOrderMember.paymentType = paymentMode;
			createOrderMember.Pg = pgCode;
			createOrderData.Member = createOrderMember;
			// NB, CC and DC use gateway id 2, and WT uses 10. goToPaymentWebPage passes these ids
			// on in the thankU array.
			if (pgCode.equalsIgnoreCase("NB") || pgCode.equalsIgnoreCase("CC")
					|| pgCode.equalsIgnoreCase("DC")) {
				createOrderMember.PaymentGatewayId = 2;
			} else if (pgCode.equalsIgnoreCase("WT")) {
				createOrderMember.PaymentGatewayId = 10;
			} else {
				// COD is allowed only where the pin code permits it. Mode "CREDIT" gives gateway
				// 12 (placeOrder's thank-you path), and any other mode gives 0 (the confirm
				// dialog's "COD").
				if(isCodPossible && pgCode.equalsIgnoreCase("COD")) {
					if(paymentMode.equalsIgnoreCase("CREDIT")) {
						createOrderMember.PaymentGatewayId = 12;
					} else {
						createOrderMember.PaymentGatewayId = 0;
					}
					createOrder(pgCode, createOrderMember.PaymentGatewayId);
				} else if(pgCode.equalsIgnoreCase("ONLINE")) {
					animator.setDisplayedChild(4);
					createOrderMember.PaymentGatewayId = 13;
					createOrder(pgCode, createOrderMember.PaymentGatewayId);
				} else {
					// Reached by COD where isCodPossible is false, or by an unknown code; the
					// screen returns to panel 0.
					animator.setDisplayedChild(0);
					Utils.showAlertDialog(context, "COD is not possible in this area. Please select online mode of payment.");
				}
			}
		} else {
			Utils.showAlertDialog(context,
					getString(R.string.check_internet_connection));
		}
	}

	private boolean isValid() {
		// Checks run in this order and stop at the first one that returns false.
		return Validator.isValidCard(edtCardNum)
				&& Validator.isValidExpiry(this, edtMonth, edtYear)
				&& Validator.isValidCvv(edtCardNum, edtCardCvv)
				&& Validator.isNotEmpty(edtNameOnCard, "Please enter a valid name on card.");
	}

	private void goToPaymentWebPage(String pgCode) {
		// The card fields are read only now, after the order exists, and go straight into the PayU
		// parameters.
		if (pgCode.equalsIgnoreCase("DC") || pgCode.equalsIgnoreCase("CC")) {
			String cardNo = edtCardNum.getText().toString();
			String month = edtMonth.getText().toString();
			String year = edtYear.getText().toString();
			String cvv = edtCardCvv.getText().toString();
			String name = edtNameOnCard.getText().toString();
			postData(cardNo, month, year, cvv, name);
		} else if (pgCode.equalsIgnoreCase("NB")) {
			postData();
		} else if (pgCode.equalsIgnoreCase("WT")) {
			// The wallet page gets the order checksum as its post data and a thankU array of
			// mobile, gateway id (10) and order id. Its result returns through onActivityResult
			// with request 100.
			String mobile = String.valueOf(createOrderMember.MobileNO);
			String payId = String.valueOf(createOrderMember.PaymentGatewayId);
			String postData = checksum;
			String[] thankU={mobile, payId, txnId};
			Intent intent = new Intent(this, PaymentWebActivity.class);
			intent.putExtra("tag", "Wallet");
			intent.putExtra("cartResponse", cartResponse);
			intent.putExtra("thankU", thankU);
			intent.putExtra("walletPostData", postData);
			gotoActivity(intent, 100);
		}
	}

	/**
	 * Builds the PayU post params for Net Banking and opens the payment web page
	 */
	private void postData() {
		PaymentParams mPaymentParams = new PaymentParams();
		mPaymentParams.setKey("PAYU_MERCHANT_KEY");
		// The int cast truncates rather than rounds: 849.9 is sent as "849".
		mPaymentParams.setAmount(String.valueOf((int) finalAmount));
		mPaymentParams.setProductInfo("products");
		mPaymentParams.setFirstName(createOrderMember.FName);
		mPaymentParams.setEmail(createOrderMember.Email);
		mPaymentParams.setTxnId(txnId);
		mPaymentParams.setSurl(Utils.otherBaseUrl + "/payu_apps.aspx");
		mPaymentParams.setFurl(Utils.otherBaseUrl + "/payu_apps1.aspx");
		mPaymentParams.setBankCode(bankCode);

		mPaymentParams.setUdf1("");
		mPaymentParams.setUdf2("");
		mPaymentParams.setUdf3("");
		mPaymentParams.setUdf4("");
		mPaymentParams.setUdf5("");
		// The hash is the checksum returned with the order, lowercased, instead of one computed on
		// the device.
		mPaymentParams.setHash(checksum.toLowerCase());

		PaymentPostParams mPaymentPostParams = new PaymentPostParams(
				mPaymentParams, "NB");
		PostData postData = mPaymentPostParams.getPaymentPostParams();

		// Code 0 from PayU means the parameters were accepted; otherwise the result holds the
		// error text, which is shown.
		if (postData.getCode() == 0) {
			PayuConfig payuConfig = new PayuConfig();
			payuConfig.setEnvironment(0);
			payuConfig.setData(postData.getResult());

			String mobile = String.valueOf(createOrderMember.MobileNO);
			String payId = String.valueOf(createOrderMember.PaymentGatewayId);
			String[] thankU={mobile, payId, txnId};

			Intent intent = new Intent(this, PaymentWebActivity.class);
			intent.putExtra("tag", "PayU");
			intent.putExtra("cartResponse", cartResponse);
			intent.putExtra("payuConfig", payuConfig);
			intent.putExtra("thankU", thankU);
			gotoActivity(intent, 100);

		} else {
			Utils.showAlertDialog(context, postData.getResult());
		}
	}

	/**
	 * Builds the PayU post params for Credit and Debit Cards and opens the payment web page
	 */
	private void postData(String cardNo, String month, String year,
			String cvv, String name) {

		PaymentParams mPaymentParams = new PaymentParams();
		mPaymentParams.setKey("PAYU_MERCHANT_KEY");
		mPaymentParams.setAmount(String.valueOf((int) finalAmount));
		mPaymentParams.setProductInfo("products");
		mPaymentParams.setFirstName(createOrderMember.FName);
		mPaymentParams.setEmail(createOrderMember.Email);
		mPaymentParams.setTxnId(txnId);
		mPaymentParams.setSurl(Utils.otherBaseUrl + "/payu_apps.aspx");
		mPaymentParams.setFurl(Utils.otherBaseUrl + "/payu_apps1.aspx");

		mPaymentParams.setCardNumber(cardNo);
		mPaymentParams.setCardName("");
		mPaymentParams.setNameOnCard(name);
		mPaymentParams.setExpiryMonth(month);
		mPaymentParams.setExpiryYear(year);
		mPaymentParams.setCvv(cvv);

		mPaymentParams.setUdf1("");
		mPaymentParams.setUdf2("");
		mPaymentParams.setUdf3("");
		mPaymentParams.setUdf4("");
		mPaymentParams.setUdf5("");
		mPaymentParams.setHash(checksum.toLowerCase());

		PaymentPostParams mPaymentPostParams = new PaymentPostParams(
				mPaymentParams, "CC");
		PostData postData = mPaymentPostParams.getPaymentPostParams();

		if (postData.getCode() == 0) {
			PayuConfig payuConfig = new PayuConfig();
			payuConfig.setEnvironment(0);
			payuConfig.setData(postData.getResult());
			String mobile = String.valueOf(createOrderMember.MobileNO);
			String payId = String.valueOf(createOrderMember.PaymentGatewayId);
			String[] thankU={mobile, payId, txnId};
			Intent intent = new Intent(this, PaymentWebActivity.class);
			intent.putExtra("tag", "PayU");
			intent.putExtra("cartResponse", cartResponse);
			intent.putExtra("thankU", thankU);
			intent.putExtra("payuConfig", payuConfig);
			gotoActivity(intent, 100);

		} else {
			Utils.showAlertDialog(context, postData.getResult());
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		String[] name = this.getResources().getStringArray(R.array.bank_name);
		String[] code = this.getResources().getStringArray(R.array.bank_code);
		String[] ids = this.getResources().getStringArray(R.array.bank_id);
		// One spinner position indexes all three bank arrays, so they must stay aligned.
		String bankName = name[pos];
		bankCode = code[pos];
		String bankId = ids[pos];
		Debugger.d(this.getClass().getSimpleName(), " bank name " + bankName
				+ " bank code " + bankCode + " bank id " + bankId);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onBackPressed() {
		// Null means no payment option was picked yet, so back leaves the screen.
		if (pgCode == null) {
			finish();
			animate();
		} else if (pgCode.equalsIgnoreCase("CC") || pgCode.equalsIgnoreCase("DC")
				|| pgCode.equalsIgnoreCase("NB") || pgCode.equalsIgnoreCase("WT") || pgCode.equalsIgnoreCase("ONLINE")) {
			animator.setDisplayedChild(0);
			pgCode = "";
			edtCardNum.getText().clear();
			edtMonth.getText().clear();
			edtYear.getText().clear();
			edtCardCvv.getText().clear();
			edtNameOnCard.getText().clear();
			if (actionBar != null) {
				actionBar.setTitle(R.string.review_order);
			}
		} else {
			super.onBackPressed();
			animate();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used whenever the PayU or wallet web page is opened.
		if (requestCode == 100) {
			// Success clears the saved cart and failure keeps it; both forward the web page's
			// extras plus the cart to ThankYouActivity. Other result codes leave this screen as it
			// is.
			if (resultCode == Activity.RESULT_OK
					&& data.getStringExtra("status").equalsIgnoreCase("success")) {
				Gson gson = new Gson();
				AppPreferenceManager.getInstance(context).saveString("savedCartCampaigns", gson.toJson(null));
				Intent intent = new Intent(this, ThankYouActivity.class);
				Bundle bundle = data.getExtras();
				bundle.putSerializable("cartResponse", cartResponse);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				animate();
			} else if (resultCode == Activity.RESULT_OK
					&& data.getStringExtra("status").equalsIgnoreCase("failure")) {
				Intent intent = new Intent(this, ThankYouActivity.class);
				Bundle bundle = data.getExtras();
				bundle.putSerializable("cartResponse", cartResponse);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				animate();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar arrow goes through onBackPressed, so the same panel rules apply.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Utils.pushOpenScreenEvent(this, "PaymentActivity", Utils.getGCM(context));
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.pushCloseScreenEvent(this, "PaymentActivity");
	}

	private void fetchModeOfPayments(PostMopData mopPostData) {
		showProgressDialog();
		ZaldarenServices.getInstance()
				.getServiceInstanceWithOutHeader()
				.mopDetails(mopPostData)
				.enqueue(new Callback<MopResponse>() {
					@Override
					public void onResponse(Response<MopResponse> response, Retrofit retrofit) {
						dismissProgressDialog();
						// The response is stored even when the gateway flag is off, so placeOrder
						// can still show MOPMsg or take the thank-you path.
						mopResponse = response.body();
						if (mopResponse != null && mopResponse.getLstMOPDetail() != null && mopResponse.isPaymentGatewayProcess()) {
							preparePaymentOptions(mopResponse.getLstMOPDetail());
						}
					}

					@Override
					public void onFailure(Throwable t) {
						dismissProgressDialog();
						t.printStackTrace();
					}
				});
	}

	private void preparePaymentOptions(ArrayList<MopResponse.MopDetail> list) {
		final String rs = getString(R.string.Rs);
		paymentOptionsSheet = new BottomSheet.Builder(this)
				.sheet(R.menu.payment_options)
				.listener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onPaymentOptionClick(which);
					}
				}).build();
		// Each menu item's id equals its MOP id, and onPaymentOptionClick switches on that id. For
		// example, MOP 3 with 1249.6 reads "Net Banking (Net Pay …1250)".
		Menu menu = paymentOptionsSheet.getMenu();
		// MOP ids outside 1 to 6 add no entry.
		for (MopResponse.MopDetail detail : list) {
			switch (detail.getMOPId()) {
				case 1:
					menu.add(1, 1, 0, String.format(Locale.US, "%s (Net Pay %s%.0f)",
							"Credit Card", rs, detail.getTotalPayableAmt()))
							.setIcon(R.mipmap.ic_credit_debit_card);
					break;
				case 2:
					menu.add(2, 2, 0, String.format(Locale.US, "%s (Net Pay %s%.0f)",
							"Debit Card", rs, detail.getTotalPayableAmt()))
							.setIcon(R.mipmap.ic_credit_debit_card);
					break;
				case 3:
					menu.add(3, 3, 0, String.format(Locale.US, "%s (Net Pay %s%.0f)",
							"Net Banking", rs, detail.getTotalPayableAmt()))
							.setIcon(R.mipmap.ic_net_banking);
					break;
				case 4:
					menu.add(4, 4, 0, String.format(Locale.US, "%s (Net Pay %s%.0f)",
							"Wallets", rs, detail.getTotalPayableAmt()))
							.setIcon(R.mipmap.ic_wallet);
					break;
				case 5:
					menu.add(5, 5, 0, String.format(Locale.US, "%s (Net Pay %s%.0f)",
							"Cash On Delivery", rs, detail.getTotalPayableAmt()))
							.setIcon(R.mipmap.ic_cod);
					break;
				case 6:
					menu.add(6, 6, 0, String.format(Locale.US, "%s (Net Pay %s%.0f)",
							"Pay Online", rs, detail.getTotalPayableAmt()))
							.setIcon(R.mipmap.ic_online);
					break;
			}
		}
	}

	private void onPaymentOptionClick(int which) {
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.payment));
		}
		// which is the item id set in preparePaymentOptions, so cases 1 to 6 match MOP ids.
		switch (which) {
			case 1:
				pgCode = "CC";
				createOrder(1, pgCode, "CREDIT");
				break;
			case 2:
				pgCode = "DC";
				createOrder(1, pgCode, "CREDIT");
				break;
			case 3:
				pgCode = "NB";
				createOrder(2, pgCode, "CREDIT");
				break;
			case 4:
				// The wallet list loads asynchronously while the wallet panel is already shown.
				getWallets();
				pgCode = "WT";
				createOrder(3, pgCode, "CREDIT");
				break;
			case 5:
				Utils.showAlertDialog(context, "Are you sure you want to place the order by COD?", positiveClick, null);
				break;
			case 6:
				pgCode = "ONLINE";
				createOrder(1, pgCode, "CREDIT");
				break;
		}
	}

	@OnClick(R.id.btn_place_order)
	public void placeOrder(View view) {
		// Checks run in order: no answer, a server message, the gateway sheet, then the direct COD
		// thank-you path, which uses "CREDIT" and so gateway 12.
		if (mopResponse == null) {
			Utils.showAlertDialog(context, "Not able to process your request. Please try again after some time.");
		} else if (mopResponse.getMOPMsg() != null && !mopResponse.getMOPMsg().isEmpty()) {
			Utils.showAlertDialog(context, mopResponse.getMOPMsg());
		} else {
			if (mopResponse.isPaymentGatewayProcess()) {
				paymentOptionsSheet.show();
			} else if (mopResponse.isThankUProcess()) {
				pgCode = "COD";
				createOrder(4, pgCode, "CREDIT");
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		PayuUtils mPayuUtils = new PayuUtils();
		String issuer = mPayuUtils.getIssuer(text);
		// The issuer PayU reports picks the icon; LASER and unrecognised issuers share the generic
		// card icon. In every branch, text turns red when PayU rejects the number.
		switch (issuer) {
			case "VISA":
				edtCardNum.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.visa), null, null, null);
				if (!mPayuUtils.validateCardNumber(text)) {
					edtCardNum.setTextColor(ContextCompat.getColor(context, R.color.red));
				} else {
					edtCardNum.setTextColor(ContextCompat.getColor(context, android.R.color.black));
				}
				break;
			case "LASER":
				edtCardNum.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.card), null, null, null);
				if (!mPayuUtils.validateCardNumber(text)) {
					edtCardNum.setTextColor(ContextCompat.getColor(context, R.color.red));
				} else {
					edtCardNum.setTextColor(ContextCompat.getColor(context, android.R.color.black));
				}
				break;
			case "MAST":
				edtCardNum.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.master_card), null, null, null);
				if (!mPayuUtils.validateCardNumber(text)) {
					edtCardNum.setTextColor(ContextCompat.getColor(context, R.color.red));
				} else {
					edtCardNum.setTextColor(ContextCompat.getColor(context, android.R.color.black));
				}
				break;
			case "AMEX":
				edtCardNum.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.amex), null, null, null);
				if (!mPayuUtils.validateCardNumber(text)) {
					edtCardNum.setTextColor(ContextCompat.getColor(context, R.color.red));
				} else {
					edtCardNum.setTextColor(ContextCompat.getColor(context, android.R.color.black));
				}
				break;
			case "DINR":
				edtCardNum.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.dinner_club), null, null, null);
				if (!mPayuUtils.validateCardNumber(text)) {
					edtCardNum.setTextColor(ContextCompat.getColor(context, R.color.red));
				} else {
					edtCardNum.setTextColor(ContextCompat.getColor(context, android.R.color.black));
				}
				break;
			case "JCB":
				edtCardNum.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.jcb), null, null, null);
				if (!mPayuUtils.validateCardNumber(text)) {
					edtCardNum.setTextColor(ContextCompat.getColor(context, R.color.red));
				} else {
					edtCardNum.setTextColor(ContextCompat.getColor(context, android.R.color.black));
				}
				break;
			default:
				edtCardNum.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.card), null, null, null);
				if (!mPayuUtils.validateCardNumber(text)) {
					edtCardNum.setTextColor(ContextCompat.getColor(context, R.color.red));
				} else {
					edtCardNum.setTextColor(ContextCompat.getColor(context, android.R.color.black));
				}
				break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Opens Razorpay checkout for an order already created with gateway 13. The amount is a paise
	 * string such as "49950", and the result comes back to onPaymentSuccess or onPaymentError.
	 */
	private void makePayment(String id, String amount, String txnId) {

		final Activity activity = this;
		final Checkout co = new Checkout();
		co.setPublicKey("RAZORPAY_KEY_ID");

		JSONObject result = new JSONObject();
		try {
			result.put("email", emailId);
			result.put("contact", address.getMobileNo());
		} catch(Exception e) {
			e.printStackTrace();
		}

		JSONObject order = new JSONObject();
		try {
			order.put("description", "Order ID: "+txnId);
			order.put("currency", "INR");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try{
			// The options start as a copy of the order JSON, then gain amount, name, prefill and
			// the gateway's order id.
			JSONObject options = new JSONObject(order.toString());
			options.put("amount", amount);
			options.put("name", "Zaldaren");
			options.put("prefill", new JSONObject(result.toString()));
			options.put("order_id", id);
			co.open(activity, options);
		} catch(Exception e){
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {

		String signature = "";
		String payOrderId = "";
		try {
			signature = paymentData.getData().getString("razorpay_signature");
			payOrderId = paymentData.getData().getString("razorpay_order_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// thankYou already holds the order id and gateway 13 from createOrder, so only the
		// "success" status is added.
		getThankYouPageDetail("success");
	}

	@SuppressWarnings("unused")
	public void onPaymentError(int code, String response, PaymentData paymentData) {
		// Any Razorpay error reports "failure", so the saved cart is kept.
		getThankYouPageDetail("failure");
	}
}
