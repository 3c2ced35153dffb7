/*
 * Tests the sign-up form under Robolectric: fill builds the screen from an intent and enters a
 * fixed name, password and female gender with the given email and mobile, then each test presses
 * sign-up and checks the member record on the server, the saved user, the dialog shown and whether
 * the screen finished. Typing, clicking, error and dialog reading come from LoginActivityTest, and
 * shop.failing forces a status for a request key made of the method and path.
 */
package com.zaldaren;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.helper.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.zaldaren.LoginActivityTest.click;
import static com.zaldaren.LoginActivityTest.dialogMessage;
import static com.zaldaren.LoginActivityTest.error;
import static com.zaldaren.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpActivityTest extends AppTest {

    private static SignUpActivity fill(Intent intent, String email, String mobile) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        type(signUp, R.id.et_name, "Meera");
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_mobile, mobile);
        type(signUp, R.id.et_password, "pass12");
        ((RadioButton) signUp.findViewById(R.id.radio_female)).setChecked(true);
        return signUp;
    }

    @Test
    public void signUpRegistersAndLogsInAndASecondSignUpIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_sign_up);
        Intent started = shadowOf(login).getNextStartedActivity();
        final SignUpActivity signUp = fill(started, "meera@example.com", "9123456789");
        click(signUp, R.id.btn_sign_up);
        // The screen finishes only after a successful registration, so this is the wait for
        // success.
        waitFor(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        JsonObject member = LoginActivityTest.member("meera@example.com");
        assertEquals("9123456789", member.get("Mobile").getAsString());
        assertEquals("Female", member.get("Gender").getAsString());
        assertEquals(member.get("MemberId").getAsInt(), Utils.getSavedUser(signUp).getMemberId());
        // Handing the OK result to the login screen that started sign-up makes it finish as well.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // Reuses the same intent and details, so the server already holds that email and the
        // second sign-up must be refused with a dialog that names it.
        final SignUpActivity again = fill(started, "meera@example.com", "9123456789");
        click(again, R.id.btn_sign_up);
        waitFor(() -> again.getString(R.string.already_registered, "meera@example.com").equals(dialogMessage()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aServerErrorOrAnEmptyAnswerIsShownAndFreesTheForm() throws Exception {
        // Runs once with a server error and once with 204, an answer with no body, and each must
        // show the retry message and leave the form open.
        for (int status : new int[]{500, 204}) {
            // Set before the form is filled so the register request made by this pass meets the
            // forced status.
            shop.failing.put("POST member/register", status);
            final SignUpActivity signUp = fill(new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class), "neel@example.com", "9123456781");
            click(signUp, R.id.btn_sign_up);
            waitFor(() -> signUp.getString(R.string.please_try_again).equals(dialogMessage()));
            assertFalse(signUp.isFinishing());
        }
    }

    @Test
    public void invalidMobileIsRefusedBeforeAnyCall() {
        SignUpActivity signUp = fill(new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class), "neel@example.com", "12345");
        click(signUp, R.id.btn_sign_up);
        assertEquals(signUp.getString(R.string.error_mobile_not_valid), error(signUp, R.id.et_mobile));
        assertNull(ShadowDialog.getLatestDialog());
        // No dialog and no member record on the server show that the five-digit mobile was refused
        // by the form before any request was sent.
        assertNull(LoginActivityTest.member("neel@example.com"));
    }

    @Test
    public void aMembersReferralCodeCreditsBothWithThePointsTheHomeAdvertises() throws Exception {
        Utils.isReferAndEarnActive = true;
        JsonObject asha = LoginActivityTest.member("asha@example.com");
        int before = asha.get("TotalPoints").getAsInt();
        SignUpActivity signUp = fill(new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class), "kiran@example.com", "9123456780");
        ((CheckBox) signUp.findViewById(R.id.cb_got_a_referral_code)).setChecked(true);
        // The referral code is the existing member's id.
        type(signUp, R.id.et_referral_code, asha.get("MemberId").getAsString());
        click(signUp, R.id.btn_sign_up);
        waitFor(signUp::isFinishing);
        assertEquals(50, Utils.redeemPoints);
        // The referring member's record on the server gains 100 points.
        assertEquals(before + 100, asha.get("TotalPoints").getAsInt());
        // The server's member object is itself changed by the referral, so its points are put back
        // for any later test that reads them.
        asha.addProperty("TotalPoints", before);
    }
}
