/*
 * Shows a screen that can appear over the lock screen, turns the display on, and after half a
 * second forwards to another activity. That activity is the "deeplink" URI from the launching
 * intent if some installed activity resolves it. Otherwise it is the launch intent of the package
 * named in "packageName".
 */
package com.evnolia.mobile.Push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evnolia.mobile.VizLog;

public class VizActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the window appear over the keyguard, dismiss the keyguard, wake the
		// display and keep it on while the redirect waits.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		final Intent intent = getIntent();
		// The Handler is bound to this thread's looper, so run() executes on the main thread 500
		// ms after onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					Intent launchIntent = new Intent(Intent.ACTION_VIEW);
					if (intent.hasExtra("deeplink") && !TextUtils.isEmpty(intent.getStringExtra("deeplink"))) {
						launchIntent.setData(Uri.parse(intent.getStringExtra("deeplink")));
					}
					VizLog.debug("VizActivity Deeplink is " + launchIntent.getData());
					// A missing or empty deeplink, or one with no matching activity, falls back to
					// the package's launch intent.
					if ((launchIntent.getData() == null) || (launchIntent.resolveActivity(getPackageManager()) == null)) {
						VizLog.error("Activity not present for intent " + launchIntent);
						launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(intent.getStringExtra("packageName"));
					}
					// NEW_TASK with CLEAR_TOP starts the target in its own task and brings an
					// existing instance of it to the top.
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(launchIntent);
				} catch (Throwable e) {
					VizLog.debug("Exception in handler of VizActivity " + e);
					e.printStackTrace();
				}
			}
			
		}, 500);
	}
}
