/*
 * Lets a user ask for a password reset by email. A tap on submit checks that the email field is
 * filled and that the network is up. It then posts the trimmed email through the header-bearing
 * service and shows the server's text reply in an alert; a failed call shows the connection
 * message instead.
 */
package com.zaldaren;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.helper.Utils;
import com.helper.Validator;
import com.helper.ZaldarenServices;
import com.ralvivik.others.PostForgetPwdData;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Forgotten password: sends the email to the shop API and shows its answer.
 */
public class ForgetPwdActivity extends BaseActivity {
    private EditText etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        etEmail = (EditText) findViewById(R.id.et_email);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClick();
            }
        });
    }

    private void onSubmitClick() {
        // Stops here when the field is empty; the error text is handed to the validator, which
        // decides how to show it.
        if (!Validator.isNotEmpty(etEmail, getString(R.string.error_email_empty))) {
            return;
        }
        if (!Utils.networkAvailable(context)) {
            Utils.showNoInterNetConnectionDialog(context, null);
            return;
        }
        // The progress dialog opened here is dismissed in both callbacks, so every outcome of the
        // call closes it.
        showProgressDialog();
        PostForgetPwdData data = new PostForgetPwdData(etEmail.getText().toString().trim());
        ZaldarenServices.getInstance().getServiceInstanceWithHeader().forgetPassword(data).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                dismissProgressDialog();
                // An unsuccessful status or an empty body closes the progress dialog and shows
                // nothing else.
                if (response.isSuccess() && response.body() != null) {
                    Utils.showAlertDialog(context, response.body());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                Utils.showAlertDialog(context, getString(R.string.check_internet_connection));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as the back key, and the item still goes on to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
