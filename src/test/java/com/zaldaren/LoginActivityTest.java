/*
 * Robolectric tests drive LoginActivity through its email, guest, Facebook and forgotten-password
 * paths. Each test checks what the path leaves behind: the saved user, points, wishlist rows,
 * preferences, the activity result and dialog messages. Static helpers type into fields, click and
 * idle the main looper, read field errors, read the latest dialog's message and look up members in
 * the server fixture; MyAccountTest reuses several of them. The Facebook path replaces the SDK
 * executor with a list that holds submitted tasks. It then feeds a success result into the
 * callback found by reflection in the activity's callback manager, and answers the held Graph
 * "/me" request with a response it builds itself.
 */
package com.zaldaren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dao.DBHelper;
import com.dao.FavWishListController;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.ralvivik.others.FavWishListData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Sets the text directly with no key events, so a text watcher sees a single change.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks, then lets ButterKnife's debouncing click listener take the next click. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running the queued main-looper tasks lets work posted during the click finish before the
        // caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Null stands for "no error", so a test can assertNull on a field the activity accepted.
        return error == null ? null : error.toString();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        // Null is returned both when no dialog has been shown and when the latest dialog has no
        // android.R.id.message view, so a wait on this value keeps waiting in either case.
        return message == null ? null : message.getText().toString();
    }

    static JsonObject member(String email) {
        // Linear scan comparing MemberEmail exactly and case-sensitively; every member must carry
        // that property, and the first match wins.
        for (JsonObject member : shop.members.values())
            if (member.get("MemberEmail").getAsString().equals(email))
                return member;
        return null;
    }

    static LoginActivity startLogin(Intent intent) {
        // setup() takes the activity through create, start and resume; a null intent lets
        // Robolectric supply a default one.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void emailLogInFromHomeSavesMemberPointsAndWishlist() throws Exception {
        // Clearing the static flag first means the assertTrue below proves this login set it.
        Utils.isLoggedInUser = false;
        DashboardActivity home = DashboardActivityTest.startHome();
        shadowOf(home).clickMenuItem(R.id.action_account);
        // The intent that MyAccount starts is reused, so the login screen gets exactly the extras
        // My Account sends.
        com.menu.MyAccount account = Robolectric.buildActivity(com.menu.MyAccount.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final LoginActivity login = startLogin(shadowOf(account).getNextStartedActivity());
        // Reached this way, the guest tab layout stays hidden; with the GuestUser extra it shows,
        // as in guestTabTakesAnEmailAndReturns.
        assertEquals(View.GONE, login.findViewById(R.id.tab_layout).getVisibility());
        type(login, R.id.et_email, "asha@example.com");
        type(login, R.id.et_password, "secret1");
        // No idle here: the loop below steps the looper by hand so the test can stop between the
        // two saves.
        login.findViewById(R.id.btn_login).performClick();
        // The login answer saves the member; the screen stays open until their wishlist is saved.
        while (Utils.getSavedUser(login) == null) {
            // One task at a time, with short sleeps that give background work time to run, so the
            // loop exits right after the user is saved and before the wishlist finishes.
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        assertFalse(login.isFinishing());
        waitFor(login::isFinishing);
        // The two rows are the two items whose titles are checked below.
        assertEquals(2, FavWishListController.getAll(DBHelper.getInstance(login, false)).size());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(7, Utils.getSavedUser(login).getMemberId());
        assertEquals(250, Utils.redeemPoints);
        assertTrue(Utils.isLoggedInUser);
        List<String> titles = new ArrayList<>();
        for (FavWishListData item : FavWishListController.getAll(DBHelper.getInstance(login, false)))
            titles.add(item.getCampId() + " " + item.getItemTitle() + " " + item.getItemPrice());
        // Each entry reads "campId title price", e.g. "101 Classic Tee 399"; containsAll ignores
        // order, and the message prints what was actually found.
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("101 Classic Tee 399", "201 Floral Top 599")));
    }

    @Test
    public void badEmailIsRefusedBeforeAnyCallAndWrongPasswordShowsLoginError() throws Exception {
        final LoginActivity login = startLogin(null);
        // An empty email gets the empty-email error; "asha@example", which has no dot in the
        // domain, then gets the not-valid error.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_email_empty), error(login, R.id.et_email));
        type(login, R.id.et_email, "asha@example");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_email_not_valid), error(login, R.id.et_email));
        // Neither refusal opened any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.et_email, "asha@example.com");
        // "secret2" differs from the "secret1" that logs Asha in elsewhere, so the server answers
        // with the login error.
        type(login, R.id.et_password, "secret2");
        click(login, R.id.btn_login);
        waitFor(() -> login.getString(R.string.login_error).equals(dialogMessage()));
        assertNull(Utils.getSavedUser(login));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void facebookProfileGoesToFbLoginAndTheMemberIsSaved() throws Exception {
        final LoginActivity login = startLogin(null);
        facebookLogIn(login, new JSONObject().put("id", "fb-42").put("name", "Ravi").put("email", "ravi@example.com").put("gender", "male"));
        waitFor(login::isFinishing);
        JsonObject member = member("ravi@example.com");
        assertEquals("fb-42", member.get("FaceBookUserID").getAsString());
        assertEquals("Ravi", member.get("MemberName").getAsString());
        // The saved user's id must equal the id of the member record the server holds for that
        // email.
        assertEquals(member.get("MemberId").getAsInt(), Utils.getSavedUser(login).getMemberId());
        // The Facebook profile carries no mobile, so the saved user holds "0".
        assertEquals("0", Utils.getSavedUser(login).getMobile());
        assertEquals("male", AppPreferenceManager.getInstance(login).getString("Gender", null));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void facebookProfileWithoutEmailShowsTheAppsMessageAndOneWithoutGenderLogsIn() throws Exception {
        LoginActivity noEmail = startLogin(null);
        facebookLogIn(noEmail, new JSONObject().put("id", "fb-43").put("name", "Dev"));
        // fb_login_error is formatted with the profile's name.
        assertEquals(noEmail.getString(R.string.fb_login_error, "Dev"), dialogMessage());
        LoginActivity noGender = startLogin(null);
        facebookLogIn(noGender, new JSONObject().put("id", "fb-43").put("name", "Dev").put("email", "dev@example.com"));
        waitFor(noGender::isFinishing);
        // A missing gender is stored as the empty string rather than left unset, since an unset
        // key would return the null default.
        assertEquals("", AppPreferenceManager.getInstance(noGender).getString("Gender", null));
    }

    /** Logs in with Facebook, whose Graph "/me" request answers with this profile. */
    private static void facebookLogIn(LoginActivity login, JSONObject profile) throws Exception {
        // The current executor is kept so the finally block can restore it for later tests.
        Executor executor = FacebookSdk.getExecutor();
        List<Runnable> held = new CopyOnWriteArrayList<>();
        // With held::add as the executor, tasks the SDK submits are only collected and never run,
        // so the Graph request can be taken out and answered by hand.
        FacebookSdk.setExecutor(held::add);
        try {
            click(login, R.id.tv_facebook_login);
            // Facebook's own screen can't run here: answer as it would, through the registered callback.
            AccessToken token = new AccessToken("token", FacebookSdk.getApplicationId(), "fb-42", null, null, null, null, null);
            // Making the token current gives the code under test a Facebook session; finally
            // clears it again.
            AccessToken.setCurrentAccessToken(token);
            // The result grants "email" and declines nothing.
            registeredCallback(login).onSuccess(new LoginResult(token, Collections.singleton("email"), Collections.<String>emptySet()));
            // ... and answer the Graph "/me" request it then sent.
            GraphRequest me = graphRequest(held);
            assertEquals("/me", me.getGraphPath());
            // GraphResponse has no public constructor taking a request, connection, raw body and
            // JSON, so it is opened by reflection; the connection is null because no HTTP exchange
            // takes place.
            Constructor<GraphResponse> response = GraphResponse.class.getDeclaredConstructor(GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
            response.setAccessible(true);
            // Invoking the request's callback directly replaces the network round trip; the
            // profile is passed both as raw text and as parsed JSON.
            me.getCallback().onCompleted(response.newInstance(me, null, profile.toString(), profile));
        } finally {
            FacebookSdk.setExecutor(executor);
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @SuppressWarnings("unchecked")
    private static FacebookCallback<LoginResult> registeredCallback(LoginActivity login) throws Exception {
        // Reads the private callbackManager, then searches each entry of its "callbacks" map for a
        // field whose declared type is exactly FacebookCallback; the first such field found is
        // returned.
        Object manager = field(login, LoginActivity.class, "callbackManager");
        for (Object registered : ((Map<Integer, Object>) field(manager, manager.getClass(), "callbacks")).values())
            for (Field field : registered.getClass().getDeclaredFields())
                if (field.getType() == FacebookCallback.class)
                    return (FacebookCallback<LoginResult>) field(registered, registered.getClass(), field.getName());
        throw new AssertionError("no Facebook callback registered");
    }

    /** The request of the Graph task held back from the SDK's executor. */
    private static GraphRequest graphRequest(List<Runnable> held) throws Exception {
        // Each held task's own fields are checked for a GraphRequestAsyncTask, and the first
        // request in that task's "requests" list is returned.
        for (Runnable task : held)
            for (Field field : task.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(task) instanceof GraphRequestAsyncTask)
                    return ((List<GraphRequest>) field(field.get(task), GraphRequestAsyncTask.class, "requests")).get(0);
            }
        throw new AssertionError("no Graph request sent");
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField does not search supertypes, so type must be the class that declares the
        // field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void guestTabTakesAnEmailAndReturns() {
        // The GuestUser extra makes the tab layout visible.
        LoginActivity login = startLogin(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("GuestUser", true));
        TabLayout tabs = (TabLayout) login.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Tab 1 is the guest tab: selecting it shows card_guest and hides layout_login.
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, login.findViewById(R.id.card_guest).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.layout_login).getVisibility());
        type(login, R.id.et_email_guest, "guest@example.com");
        click(login, R.id.btn_guest_continue);
        assertEquals("guest@example.com", Utils.guestUserEmail);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void forgottenPasswordIsAnsweredByTheServer() throws Exception {
        LoginActivity login = startLogin(null);
        click(login, R.id.tv_forget_pwd);
        // The forgotten-password screen is built from the intent the login screen started.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        click(forget, R.id.btn_submit);
        assertEquals(forget.getString(R.string.error_email_empty), error(forget, R.id.et_email));
        assertNull(ShadowDialog.getLatestDialog());
        type(forget, R.id.et_email, "asha@example.com");
        click(forget, R.id.btn_submit);
        waitFor(() -> "Your password has been sent to asha@example.com.".equals(dialogMessage()));
    }
}
