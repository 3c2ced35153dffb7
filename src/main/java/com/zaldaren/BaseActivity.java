/*
 * Gives every screen that extends it a shared Context field, a progress dialog built on first use,
 * and startActivity wrappers that each play a fade transition. Between onStart and onStop the
 * screen is registered on the default EventBus. A false network event therefore shows the
 * no-connection dialog only while the screen is visible.
 */
package com.zaldaren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.helper.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's screens: the progress dialog and the ways to open another screen.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses read context after this point; it is null before super.onCreate has run.
        context = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop. EventBus throws when a subscriber that is
        // already registered registers again, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** NoInternetBroadCastReceiver posts whether the network is available. */
    @Subscribe
    public void onNetworkChanged(Boolean available) {
        if (!available)
            Utils.showNoInterNetConnectionDialog(this, null);
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        // Showing a dialog on a finishing activity can fail with a window error, so the dialog is
        // skipped then. It is built once and reused on later calls.
        if (!isFinishing())
            progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void gotoActivity(Class<?> activity) {
        gotoActivity(new Intent(this, activity));
    }

    public void gotoActivity(Class<?> activity, int requestCode) {
        gotoActivity(new Intent(this, activity), requestCode);
    }

    public void gotoActivity(Intent intent) {
        startActivity(intent);
        // overridePendingTransition takes effect only when it is called right after startActivity
        // or finish, so it follows each start.
        animate();
    }

    public void gotoActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        animate();
    }

    public void goWithBundle(Class<?> activity, Bundle bundle) {
        gotoActivity(new Intent(this, activity).putExtras(bundle));
    }

    public void goToResultBundle(Class<?> activity, Bundle bundle, int requestCode) {
        gotoActivity(new Intent(this, activity).putExtras(bundle), requestCode);
    }

    public void goToActivityByClearAllStack(Class<?> activity) {
        // NEW_TASK with CLEAR_TASK empties the current task, so the target becomes the root of a
        // fresh one.
        gotoActivity(new Intent(this, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    public void animate() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
