/*
 * Shows the signed-in member's account summary and routes to orders, addresses, credits and
 * logout. onCreate sets the layout, binds views, configures the action bar and calls setData,
 * which reads the saved user. With no user or a zero member id, setData starts login with request
 * 501, and onActivityResult refreshes after a successful login or otherwise leaves the screen.
 * Logout asks for confirmation, and the confirm listener clears local data, logs events and closes
 * the screen. setData sets the userData field, and the logout listener reads it.
 */
package com.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apsalar.sdk.Apsalar;
import com.dao.DBHelper;
import com.dao.FavWishListController;
import com.facebook.login.LoginManager;
import com.helper.AppPreferenceManager;
import com.helper.JToast;
import com.helper.Utils;
import com.moe.pushlibrary.MoEHelper;
import com.ralvivik.others.UserData;
import com.evnolia.mobile.AttributeBuilder;
import com.evnolia.mobile.EvnoliaHelper;
import com.zaldaren.BaseActivity;
import com.zaldaren.LoginActivity;
import com.zaldaren.MyAddresses;
import com.zaldaren.R;
import com.zaldaren.RewardsActivity;

import org.json.JSONObject;

public class MyAccount extends BaseActivity {

    /**
     * Null until setData runs; the logout listener does nothing while it is null.
     */
    private UserData userData;
    @Bind(R.id.tv_name)
    TextView name;
    @Bind(R.id.tv_mobile)
    TextView mobile;
    @Bind(R.id.tv_email)
    TextView email;
    @Bind(R.id.tv_points)
    TextView points;
    @Bind(R.id.iv_gender_image)
    ImageView ivGenderImage;
    /**
     * Runs only when the user confirms the logout dialog; all steps sit in one try, so an
     * exception skips the remaining steps instead of crashing.
     */
    private DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                if (userData != null) {
                    FavWishListController.deleteAll(DBHelper.getInstance(context,true));
                    JSONObject prop = new JSONObject();
                    // Has its own try so a failure building the event properties still lets logout
                    // continue.
                    try {
                        prop.put("userId",userData.getMemberId());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Resets shared static session state so other screens see a logged-out user
                    // with zero points.
                    Utils.redeemPoints = 0;
                    Utils.isLoggedInUser = false;
                    AttributeBuilder vizBuilder = new AttributeBuilder.Builder()
                            .addAttribute("email", userData.getEmail())
                            .build();
                    EvnoliaHelper.getInstance(context).logEvent("Logout",
                            vizBuilder);
                    MoEHelper.getInstance(context).trackEvent("Logout",prop);
                    Apsalar.event("Logout", "key", "VASData", "email",userData.getEmail());
                    // clearAll must run before the two saveBoolean calls below, otherwise it would
                    // erase the new_user and skip flags just written.
                    AppPreferenceManager.getInstance(context).clearAll();
                    JToast.makeText(context, "You have been logged out successfully.", Toast.LENGTH_SHORT).show();
                    LoginManager.getInstance().logOut();
                    AppPreferenceManager.getInstance(context).saveBoolean("new_user",true);
                    AppPreferenceManager.getInstance(context).saveBoolean("skip",true);
                    // Closes this screen once logout is done, playing the exit animation.
                    onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        // Set before setData and before any click handler or the logout listener uses context.
        context = this;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("My Account");
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }
        setData();
    }

    private void setData() {
        try {
            userData = Utils.getSavedUser(this);
            // Points come from the static Utils.redeemPoints, not from the saved user, and are
            // shown even when no user is saved.
            points.setText(String.valueOf(Utils.redeemPoints));
            // A saved user whose member id is 0 counts as not signed in; 501 is the request code
            // onActivityResult checks.
            if (userData == null || userData.getMemberId() == 0) {
                gotoActivity(LoginActivity.class,501);
            } else {
                name.setText(userData.getName());
                email.setText(userData.getEmail());
                // A mobile value of "0" is treated as no number and leaves the view's layout text
                // in place.
                if (userData.getMobile() != null && !userData.getMobile().equalsIgnoreCase("0")) {
                    mobile.setText(userData.getMobile());
                }
                if (userData.getGender() != null) {
                    // A case-insensitive "female" or "f" picks the female icon; any other non-null
                    // value, such as "M" or "other", picks the male icon.
                    ivGenderImage.setImageResource((userData.getGender().equalsIgnoreCase("female")
                            || userData.getGender().equalsIgnoreCase("f")) ? R.mipmap.ic_female : R.mipmap.ic_male);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.orders)
    public void myOrders() {
        gotoActivity(OrderActivity.class);
    }

    @OnClick(R.id.address)
    public void myAddress() {
        gotoActivity(new Intent(context,MyAddresses.class).putExtra("ByMyAccount",true));
    }

    @OnClick(R.id.credits)
    public void myCredits() {
        gotoActivity(RewardsActivity.class);
    }

    @OnClick(R.id.layout_logout)
    public void logout() {
        Utils.showAlertDialog(context, "Are you sure you want to logout?", positiveClick, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        animate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home item still falls through to super after closing the screen.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a cancelled login or a result for another request code,
        // closes the screen rather than showing it without a user.
        if(resultCode == RESULT_OK && requestCode == 501){
            setData();
        }else{
            onBackPressed();
        }
    }
}
