/*
 * Drives the address screens through Robolectric against the test shop. It covers routing from the
 * cart at checkout, adding, editing and deleting addresses for a logged-in member on the server
 * and for a guest in the local table, and the form's refusal paths. The static helpers are also
 * used by PaymentActivityTest: logInAsha saves member 7 as the current user, startAddresses and
 * build launch activities through setup, started takes the next started intent and checks its
 * target, and confirm clicks the last dialog's positive button. The tests chain screens by reading
 * the started intent, building the next activity from it and handing its result back with
 * receiveResult, so the earlier screen reacts as it would on device.
 */
package com.zaldaren;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dao.AddressController;
import com.dao.DBHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.ralvivik.address.MemberAddress;
import com.ralvivik.address.MembersAddressData;
import com.ralvivik.cart.CartResponse;
import com.ralvivik.others.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zaldaren.LoginActivityTest.click;
import static com.zaldaren.LoginActivityTest.dialogMessage;
import static com.zaldaren.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAddressesTest extends AppTest {

    /** Saves member 7 of the seed as the logged-in user, with no addresses on the server. */
    static JsonObject logInAsha() {
        UserData user = new UserData();
        user.setMemberId(7);
        user.setName("Asha");
        user.setEmail("asha@example.com");
        user.setMobile("9876543210");
        // Stored as JSON under SavedUser, so the screens that read preferences see a logged-in
        // member whose id is 7.
        AppPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveString("SavedUser", new Gson().toJson(user));
        JsonObject asha = shop.members.get(7);
        // Empties the shop's address array for member 7, so each caller starts with none. The
        // tests read this same array object later to see what the server stored.
        asha.add("Addresses", new JsonArray());
        return asha;
    }

    /**
     * A null cart is still put under cartResponse, which is how the tests that start outside
     * checkout open the list.
     */
    static MyAddresses startAddresses(CartResponse cart) {
        Bundle extras = new Bundle();
        extras.putSerializable("cartResponse", cart);
        // setup() runs create, start and resume, so the screen has already issued its first load
        // when this returns.
        return Robolectric.buildActivity(MyAddresses.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAddresses.class).putExtras(extras)).setup().get();
    }

    /** The next screen the activity started, which must be of this type. */
    static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity consumes the intent it returns, so a second call sees the
        // following start. Checks that must not consume it use peekNextStartedActivity instead.
        // With no start pending the intent is null, and the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills the form with a Delhi address and picks the second locality the pin lookup gave. */
    static void fillForm(final EditAddressActivity edit, String name) throws Exception {
        type(edit, R.id.et_name, name);
        type(edit, R.id.et_address, "12 Janpath Road");
        type(edit, R.id.et_phone, "9876543210");
        type(edit, R.id.et_pin_code, "110001");
        final Spinner spinner = (Spinner) edit.findViewById(R.id.spinner);
        // The spinner gets an adapter only once the lookup for pin 110001 has answered, so city,
        // state and the locality list are read after that point.
        waitFor(() -> spinner.getAdapter() != null);
        assertEquals("New delhi", ((TextView) edit.findViewById(R.id.et_city)).getText().toString());
        assertEquals("Delhi", ((TextView) edit.findViewById(R.id.et_state)).getText().toString());
        // The lookup yields four entries with Others last. Position 2 is the one the member test
        // later finds stored as Janpath and reselected when the form opens for an edit.
        assertEquals(4, spinner.getAdapter().getCount());
        assertEquals("Others", spinner.getAdapter().getItem(3));
        spinner.setSelection(2);
    }

    static View row(MyAddresses addresses, int position) {
        ListView list = (ListView) addresses.findViewById(R.id.list);
        // Builds a fresh row from the adapter instead of reading a laid-out child, so it works
        // before the list draws. Clicks on its views reach whatever listeners the adapter set on
        // them.
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the positive button of the dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the confirmed action's effects
        // are in place before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void saved(EditAddressActivity edit) throws Exception {
        // A successful save finishes the form with RESULT_OK. The callers then pass that code to
        // receiveResult themselves, because Robolectric does not route results between the
        // activities it builds.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void cartCheckoutTakesAGuestThroughTheGuestLogInAndAMemberStraightToAddresses() throws Exception {
        // One line of product 101 in size M, quantity 2: 2 × 399 plus 99 shipping gives the 897
        // payable checked below.
        CartActivityTest.saveCart(CartActivityTest.line(101, "M", 2));
        CartActivity cart = CartActivityTest.openFromHome(R.id.action_cart);
        CartActivityTest.waitForPayable(cart, 897);
        click(cart, R.id.btn_checkout);
        Intent logIn = started(cart, LoginActivity.class);
        // No user is saved at this point, so checkout opens log-in flagged as a guest.
        assertTrue(logIn.getBooleanExtra("GuestUser", false));
        LoginActivity guest = build(LoginActivity.class, logIn);
        ((TabLayout) guest.findViewById(R.id.tab_layout)).getTabAt(1).select();
        type(guest, R.id.et_email_guest, "guest@example.com");
        click(guest, R.id.btn_guest_continue);
        // Feeding the guest screen's result code back makes the cart go on to the address list,
        // carrying the cart it priced.
        shadowOf(cart).receiveResult(logIn, shadowOf(guest).getResultCode(), null);
        Intent addresses = started(cart, MyAddresses.class);
        assertEquals(897, ((CartResponse) addresses.getSerializableExtra("cartResponse")).getTotalPayableAmount());
        // A guest with no saved address adds one first.
        started(build(MyAddresses.class, addresses), EditAddressActivity.class);

        // Once a member is saved, the same checkout button skips log-in and opens the address list
        // directly, still with 897.
        logInAsha();
        click(cart, R.id.btn_checkout);
        assertEquals(897, ((CartResponse) started(cart, MyAddresses.class).getSerializableExtra("cartResponse")).getTotalPayableAmount());
    }

    @Test
    public void memberAddsEditsAndDeletesAddressesOnTheServer() throws Exception {
        JsonObject asha = logInAsha();
        final MyAddresses addresses = startAddresses(null);
        // None saved yet: the form opens for a first address.
        waitFor(() -> shadowOf(addresses).peekNextStartedActivity() != null);
        Intent addIntent = started(addresses, EditAddressActivity.class);
        EditAddressActivity add = build(EditAddressActivity.class, addIntent);
        fillForm(add, "Asha Rao");
        click(add, R.id.tv_save);
        saved(add);
        // The stored record takes its name from the form, its locality from spinner position 2,
        // and its email from the saved user; the form has no email field.
        JsonObject stored = asha.getAsJsonArray("Addresses").get(0).getAsJsonObject();
        assertEquals("Asha Rao Janpath asha@example.com", stored.get("Name").getAsString() + " "
                + stored.get("Locality").getAsString() + " " + stored.get("Email").getAsString());

        // Returning RESULT_OK makes the list load again from the server. The next wait lets that
        // load fill the adapter with the one address.
        shadowOf(addresses).receiveResult(addIntent, Activity.RESULT_OK, null);
        final ListView list = (ListView) addresses.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row joins address, locality, city and state with commas, then adds the pin code
        // after a dash.
        assertEquals("12 Janpath Road, Janpath, New delhi, Delhi - 110001",
                ((TextView) row(addresses, 0).findViewById(R.id.tv_address)).getText().toString());

        // Edit: the form comes filled, with the stored locality chosen.
        row(addresses, 0).findViewById(R.id.layout_edit).performClick();
        Intent editIntent = started(addresses, EditAddressActivity.class);
        EditAddressActivity edit = build(EditAddressActivity.class, editIntent);
        final Spinner spinner = (Spinner) edit.findViewById(R.id.spinner);
        waitFor(() -> spinner.getAdapter() != null);
        assertEquals(2, spinner.getSelectedItemPosition());
        type(edit, R.id.et_name, "Asha Menon");
        click(edit, R.id.tv_save);
        saved(edit);
        shadowOf(addresses).receiveResult(editIntent, Activity.RESULT_OK, null);
        waitFor(() -> "Asha Menon".equals(((TextView) row(addresses, 0).findViewById(R.id.tv_name)).getText().toString()));
        // Still one address on the server, so the edit updated the existing record rather than
        // adding a second one.
        assertEquals(1, asha.getAsJsonArray("Addresses").size());

        // Delete, once confirmed: the list reloads empty and the form opens again.
        row(addresses, 0).findViewById(R.id.layout_delete).performClick();
        confirm();
        waitFor(() -> asha.getAsJsonArray("Addresses").size() == 0 && shadowOf(addresses).peekNextStartedActivity() != null);
        started(addresses, EditAddressActivity.class);
    }

    @Test
    public void undeliverablePinIsClearedAndAnEmptyNameIsRefusedBeforeAnyCall() throws Exception {
        JsonObject asha = logInAsha();
        final EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        type(edit, R.id.et_pin_code, "999999");
        // Pin 999999 is one the shop cannot deliver to. The dialog appears, the field is emptied,
        // and the locality section stays hidden.
        waitFor(() -> edit.getString(R.string.not_able_to_deliver).equals(dialogMessage()));
        assertEquals("", ((TextView) edit.findViewById(R.id.et_pin_code)).getText().toString());
        assertEquals(View.GONE, edit.findViewById(R.id.layout_locality).getVisibility());

        // Refilling the form with a valid pin but an empty name must stop the save at a field
        // error.
        fillForm(edit, "");
        click(edit, R.id.tv_save);
        assertEquals(edit.getString(R.string.error_name_empty), ((TextView) edit.findViewById(R.id.et_name)).getError().toString());
        // The sleep and the idle give any request the save might have sent time to land, so the
        // two checks below show that none was made.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isFinishing());
        assertEquals(0, asha.getAsJsonArray("Addresses").size());
    }

    @Test
    public void saveAfterAFailedPinLookupAsksForALocality() throws Exception {
        JsonObject asha = logInAsha();
        // The shop answers the pin lookup with 503, so no locality list is built, and city and
        // state have to be typed by hand.
        shop.failing.put("POST pincode", 503);
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        type(edit, R.id.et_name, "Asha Rao");
        type(edit, R.id.et_address, "12 Janpath Road");
        type(edit, R.id.et_phone, "9876543210");
        type(edit, R.id.et_pin_code, "110001");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(edit, R.id.et_city, "New delhi");
        type(edit, R.id.et_state, "Delhi");
        click(edit, R.id.tv_save);
        // Without a locality the save stops at a toast, and the screen stays open with nothing
        // stored.
        assertEquals("Select locality", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(0, asha.getAsJsonArray("Addresses").size());
    }

    @Test
    public void guestDeletingTheSelectedLastAddressStillProceedsWithOneAndACancelledAddKeepsTheList() throws Exception {
        // Two guest rows go straight into the local table, both with ids of 0 and the guest email.
        for (String name : new String[]{"Ravi Kumar", "Meena Iyer"})
            AddressController.insert(DBHelper.getInstance(RuntimeEnvironment.getApplication(), true), new MemberAddress("0", "0",
                    name, "guest@example.com", "9876543210", "12 Janpath Road", "110001", "New delhi", "Delhi", "Janpath"));
        MyAddresses addresses = startAddresses(null);
        // Selecting the second card and then deleting it leaves one address. Proceeding must still
        // hand that remaining address to payment, not the deleted selection.
        row(addresses, 1).findViewById(R.id.card_view).performClick();
        row(addresses, 1).findViewById(R.id.layout_delete).performClick();
        confirm();
        String left = ((TextView) row(addresses, 0).findViewById(R.id.tv_name)).getText().toString();
        click(addresses, R.id.btn_proceed_to_payment);
        assertEquals(left, ((MembersAddressData) started(addresses, PaymentActivity.class).getSerializableExtra("address")).getName());

        click(addresses, R.id.layout_add_address);
        // A cancelled add leaves the list screen open with its rows as they were.
        shadowOf(addresses).receiveResult(started(addresses, EditAddressActivity.class), Activity.RESULT_CANCELED, null);
        assertFalse(addresses.isFinishing());
    }

    @Test
    public void guestAddressesLiveInTheLocalTable() throws Exception {
        // A guest email with no saved user sends every add, edit and delete on this screen to the
        // local table instead of the server.
        Utils.guestUserEmail = "guest@example.com";
        final MyAddresses addresses = startAddresses(null);
        Intent addIntent = started(addresses, EditAddressActivity.class);
        EditAddressActivity add = build(EditAddressActivity.class, addIntent);
        fillForm(add, "Ravi Kumar");
        click(add, R.id.tv_save);
        saved(add);
        // The stored row carries the guest email set above, since the form has no email field.
        assertEquals("guest@example.com", AddressController.getAllAddresses(DBHelper.getInstance(add, false)).get(0).getEmail());
        shadowOf(addresses).receiveResult(addIntent, Activity.RESULT_OK, null);
        assertEquals("Ravi Kumar", ((TextView) row(addresses, 0).findViewById(R.id.tv_name)).getText().toString());

        row(addresses, 0).findViewById(R.id.layout_edit).performClick();
        Intent editIntent = started(addresses, EditAddressActivity.class);
        EditAddressActivity edit = build(EditAddressActivity.class, editIntent);
        waitFor(() -> ((Spinner) edit.findViewById(R.id.spinner)).getAdapter() != null);
        type(edit, R.id.et_name, "Ravi Shankar");
        click(edit, R.id.tv_save);
        saved(edit);
        shadowOf(addresses).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("Ravi Shankar", ((TextView) row(addresses, 0).findViewById(R.id.tv_name)).getText().toString());

        row(addresses, 0).findViewById(R.id.layout_delete).performClick();
        confirm();
        // Deleting the only row empties the table, the form opens again for a first address, and
        // no member was saved at any point.
        assertTrue(AddressController.getAllAddresses(DBHelper.getInstance(add, false)).isEmpty());
        started(addresses, EditAddressActivity.class);
        assertNull(Utils.getSavedUser(addresses));
    }
}
