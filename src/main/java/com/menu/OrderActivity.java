/*
 * Lists the signed-in member's orders. onCreate binds views, sets up the action bar, records a
 * screen view and the last page, then calls init. init sends users without a positive member id to
 * login with LOGIN_REQUEST_CODE; otherwise it shows a greeting and fetches orders by email. The
 * request callback fills the list through an adapter, or switches an animator to its alternate
 * child on empty, failed or errored responses. init runs again after login, from the error button
 * and through onRefresh.
 */
package com.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldeto.OrdersDetailAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.helper.ZaldarenServices;
import com.interfaces.RefreshOrders;
import com.ralvivik.order.OrderDetail;
import com.ralvivik.others.UserData;
import com.zaldaren.BaseActivity;
import com.zaldaren.LoginActivity;
import com.zaldaren.R;
import com.zaldaren.ZaldarenApplication;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class OrderActivity extends BaseActivity implements RefreshOrders {

	@Bind(R.id.list_view)
	ListView listView;
	@Bind(R.id.parent)
	ViewAnimator parent;
	@Bind(R.id.animator)
	ViewAnimator animator;
	@Bind(R.id.tv_user)
	TextView tvUser;
	private OrdersDetailAdapter adapter;
	/**
	 * Matched in onActivityResult to tell the login result apart from other results.
	 */
	private final int LOGIN_REQUEST_CODE = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		context = this;
		ButterKnife.bind(this);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("My Orders");
		}
		ZaldarenApplication application = (ZaldarenApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
		mTracker.enableAdvertisingIdCollection(true);
		mTracker.setScreenName("OrdersActivity");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		AppPreferenceManager.getInstance(context).saveString("lastPage", "OrdersActivity");
		init();
	}

	private void init() {
		UserData userData = Utils.getSavedUser(context);
		// A member id of zero or below counts as not signed in.
		if (userData == null || userData.getMemberId() <= 0)
			gotoActivity(LoginActivity.class, LOGIN_REQUEST_CODE);
		else {
			String name = userData.getName();
			if(name != null) {
				String str = String.format("Hello %s ", name);
				SpannableString span = new SpannableString(str);
				// Colors from the name's first occurrence to the end of the string, trailing space
				// included; for "Asha" the text "Hello Asha " is colored from index 6 to 11. If
				// the name also occurs inside "Hello ", for example "lo", the span starts at that
				// earlier position instead.
				span.setSpan(new ForegroundColorSpan(Color.BLACK), str.indexOf(name), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvUser.setText(span);
			}
			getOrdersDetail(userData.getEmail());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result closes the screen, so a cancelled login does not leave an empty order
		// list.
		if (resultCode == RESULT_OK && requestCode == LOGIN_REQUEST_CODE)
			init();
		else {
			onBackPressed();
		}
	}

	@OnClick(R.id.btn_Error)
	public void onErrorClick(View view) {
		// Without a network the retry view stays; otherwise child 0 restores the content before
		// reloading.
		if (Utils.networkAvailable(context)) {
			parent.setDisplayedChild(0);
			init();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		animate();
	}

	private void getOrdersDetail(String email) {
		// Each callback path dismisses this dialog before changing any view.
		showProgressDialog();
		ZaldarenServices.getInstance().getServiceInstanceWithOutHeader().getOrdersDetail(email).enqueue(new Callback<ArrayList<OrderDetail>>() {
			@Override
			public void onResponse(Response<ArrayList<OrderDetail>> response, Retrofit retrofit) {
				dismissProgressDialog();
				// An unsuccessful HTTP status and an empty or null body both show animator child
				// 1; only a non-empty list gets an adapter.
				if (!response.isSuccess()) {
					animator.setDisplayedChild(1);
				} else {
					if (response.body() != null && response.body().size() > 0) {
						// The adapter receives this activity, which implements RefreshOrders, so
						// it can trigger onRefresh.
						adapter = new OrdersDetailAdapter(context, response.body(), OrderActivity.this);
						listView.setAdapter(adapter);
					} else {
						animator.setDisplayedChild(1);
					}
				}
			}

			@Override
			public void onFailure(Throwable t) {
				dismissProgressDialog();
				t.printStackTrace();
				// A timeout shows an alert; any other failure shows the retry view.
				if (t instanceof SocketTimeoutException)
					Utils.showAlertDialog(context, "Sorry! not able to get reward details.");
				else
					parent.setDisplayedChild(1);
			}
		});
	}

	@Override
	public void onRefresh() {
		init();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the close event in onStop, both under the same screen name.
		Utils.pushOpenScreenEvent(context,"OrderActivity", Utils.getGCM(context));
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.pushCloseScreenEvent(context,"OrderActivity");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
