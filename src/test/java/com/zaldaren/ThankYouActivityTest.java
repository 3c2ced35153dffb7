/*
 * Robolectric tests of the order-result page shown after checkout. Each test logs a member in,
 * pays for the cart to pincode 110001, confirms, and builds ThankYouActivity from the extras the
 * payment step produced. The first test covers the success view's fields, its analytics push, the
 * clearing of the saved coupon and its two buttons, then reuses the same extras with the status
 * switched to show the failure view. The second test rewrites the order's dates to check how they
 * are formatted and which delivery date wins. The third test follows the page home to the referral
 * share sheet.
 */
package com.zaldaren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.tagmanager.TagManager;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.ralvivik.order.ThankYouResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static com.zaldaren.LoginActivityTest.click;
import static com.zaldaren.MyAddressesTest.build;
import static com.zaldaren.MyAddressesTest.confirm;
import static com.zaldaren.MyAddressesTest.logInAsha;
import static com.zaldaren.MyAddressesTest.started;
import static com.zaldaren.PaymentActivityTest.cart;
import static com.zaldaren.PaymentActivityTest.choose;
import static com.zaldaren.PaymentActivityTest.shown;
import static com.zaldaren.PaymentActivityTest.startPayment;
import static com.zaldaren.PaymentActivityTest.thankYouPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ThankYouActivityTest extends AppTest {

    /**
     * Reads a TextView's current text by id; every field check below goes through this.
     */
    static String text(ThankYouActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void successShowsTheOrderAndLeadsHomeOrToTheCartAndFailureShowsItsPage() throws Exception {
        // Turned off so the page's move home is not sent on to referral sharing; the third test
        // turns it on.
        Utils.isReferAndEarnActive = false;
        logInAsha();
        // Saved before paying so the later assertNull can show that a successful order clears the
        // coupon.
        AppPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveString("savedCouponCode", "ZAL10");
        PaymentActivity payment = startPayment(cart(), "110001");
        // Picks the payment option that the page later reports as Cash On Delivery.
        choose(payment, 5);
        confirm();
        Bundle extras = thankYouPage(payment);
        ThankYouResponse order = (ThankYouResponse) extras.getSerializable("thankYou");

        ThankYouActivity page = build(ThankYouActivity.class, new Intent(payment, ThankYouActivity.class).putExtras(extras));
        // shown gives the index of the page's displayed view: 0 for the success view here, and 1
        // for the failure view below.
        assertEquals(0, shown(page));
        assertEquals(String.valueOf(order.OrderId), text(page, R.id.tv_OrderId));
        // Three fields are joined with single spaces so one assertion covers payment mode, amount
        // (946 after the rupee sign) and mobile number.
        assertEquals("Cash On Delivery " + page.getString(R.string.Rs) + "946 9876543210", text(page, R.id.tv_PaymentMode) + " " + text(page, R.id.tv_Amount) + " " + text(page, R.id.tv_Mobile));
        assertEquals("Asha Rao 12 Janpath Road NEW DELHI DELHI 110001", text(page, R.id.tv_ShippingDetail));
        // The server's timestamp uses a T between date and time, so it is replaced with a space
        // before Utils.dateLocale formats it. The page must do the same to match.
        assertEquals(Utils.dateLocale("EEE, MMM dd, yyyy HH:mm", order.OrderDate.replace("T", " ")), text(page, R.id.tv_OrderDate));
        assertEquals(Utils.dateLocale("EEE, MMM dd, yyyy", order.Products.get(0).ExpectedDelivery.replace("T", " ")), text(page, R.id.tv_DeliveryDate));
        // Guards against both sides of the previous check being empty, which would also make them
        // equal.
        assertTrue(text(page, R.id.tv_DeliveryDate).length() > 0);
        GridView lines = (GridView) page.findViewById(R.id.list);
        TextView product = (TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.tv_product_name);
        assertEquals("Classic Tee", product.getText().toString());
        // The purchase is pushed to the Tag Manager data layer, and its product list holds the
        // bought item's name.
        List<?> pushed = (List<?>) TagManager.getInstance(page).getDataLayer().get("ecommerce.purchase.products");
        assertEquals("Classic Tee", ((Map<?, ?>) pushed.get(0)).get("name"));
        assertNull(AppPreferenceManager.getInstance(page).getString("savedCouponCode", null));
        click(page, R.id.btn_keep_shopping);
        Intent home = started(page, DashboardActivity.class);
        // The flag is masked out because the intent may carry other flags as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The same order, with only the status changed, makes the page show its failure view and
        // the order id in that view's field.
        extras.putString("status", "failure");
        ThankYouActivity failed = build(ThankYouActivity.class, new Intent(payment, ThankYouActivity.class).putExtras(extras));
        assertEquals(1, shown(failed));
        assertEquals(String.valueOf(order.OrderId), text(failed, R.id.tv_OrderIdFailure));
        click(failed, R.id.btn_goto_cart);
        started(failed, CartActivity.class);
        // Leaving for the cart also finishes the failed page.
        assertTrue(failed.isFinishing());
    }

    @Test
    public void aNoonOrderShowsItsHourAndTheLatestDeliveryShowsEvenBesideOneWithoutADate() throws Exception {
        logInAsha();
        PaymentActivity payment = startPayment(cart(), "110001");
        choose(payment, 5);
        confirm();
        Bundle extras = thankYouPage(payment);
        ThankYouResponse order = (ThankYouResponse) extras.getSerializable("thankYou");
        // Fixed dates replace the server's so the formatted text can be checked exactly; 12:30 is
        // chosen so the hour shows as 12 in 24-hour form.
        order.OrderDate = "2024-05-01T12:30:00";
        order.Products.get(0).ExpectedDelivery = "2024-05-08T10:00:00";
        // Adds two products: one with a later delivery date (2024-06-03) and one whose delivery is
        // not a date at all.
        for (String delivery : new String[]{"2024-06-03T10:00:00", "To be confirmed"}) {
            ThankYouResponse.ProductsDetail product = order.new ProductsDetail();
            product.CampHeading = "Slim Jeans";
            product.ExpectedDelivery = delivery;
            order.Products.add(product);
        }
        ThankYouActivity page = build(ThankYouActivity.class, new Intent(payment, ThankYouActivity.class).putExtras(extras));
        assertEquals("Wed, May 01, 2024 12:30", text(page, R.id.tv_OrderDate));
        // Of 2024-05-08 and 2024-06-03 the later date is shown, and the entry reading "To be
        // confirmed" does not stop it from showing.
        assertEquals("Mon, Jun 03, 2024", text(page, R.id.tv_DeliveryDate));
    }

    @Test
    public void aMembersOrderLeadsHomeToShareTheirReferralInvitation() throws Exception {
        // Referral sharing is switched on and the rate-us popup is switched off, so the share
        // chooser is the next activity home starts.
        Utils.isReferAndEarnActive = true;
        Utils.showRateUsPopUp = false;
        logInAsha();
        PaymentActivity payment = startPayment(cart(), "110001");
        choose(payment, 5);
        confirm();
        ThankYouActivity page = build(ThankYouActivity.class, new Intent(payment, ThankYouActivity.class).putExtras(thankYouPage(payment)));
        // Moves the main looper's clock four seconds ahead so delayed work the page posted runs
        // before its started Dashboard intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        DashboardActivity home = build(DashboardActivity.class, started(page, DashboardActivity.class));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text carries the member's referral code (7), the points offer and the app page
        // on the served shop's address.
        assertEquals("Sign up with my referral code 7 and get 50 points: " + shop.url() + "pages/app.html", share.getStringExtra(Intent.EXTRA_TEXT));
        // The flag that sent home to sharing is cleared once the share sheet has been opened.
        assertFalse(Utils.gotoReferral);
    }
}
