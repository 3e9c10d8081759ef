/*
 * Exercises BillingActivity against StandInBillingService, bound through the shadow application.
 * setUp routes the billing bind intent to the service's binder. Each test opens the activity and
 * idles the looper so the connection callback runs, and tearDown clears any owned product so one
 * test's purchase does not reach the next. The tests cover pressing buy buttons with nothing
 * bought, restoring an owned product on connect, and handling a successful purchase result.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import billing.service.StandInBillingService;

import com.alnevo.sbh2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import state.GlobalState;

/** The purchase screen against the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    private GlobalState app;

    @Before
    public void setUp() {
        app = (GlobalState) RuntimeEnvironment.getApplication();
        // The intent must match what BillingActivity binds with, both action and package.
        // Otherwise the bind finds no service and billingService stays null.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), StandInBillingService.binder());
    }

    @After
    public void tearDown() {
        // Clears the owned product set by setOwnedForTest, so a later test does not start out
        // already purchased.
        StandInBillingService.clearOwnedForTest();
    }

    /** Opened as the launcher's purchase entry does; the service connection runs on the main looper. */
    private BillingActivity open() {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class,
                new Intent().setClassName(app, BillingActivity.class.getName())).setup().get();
        // The service connection is delivered on the main looper, so idling here makes
        // billingService available before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void buyButtonsGrantNothingWhileUnpaid() {
        BillingActivity activity = open();
        assertNotNull(activity.billingService);
        activity.findViewById(R.id.btn_full_version).performClick();
        activity.findViewById(R.id.btn_support_version).performClick();
        activity.findViewById(R.id.btn_donate_version).performClick();
        // None of the three buttons launched a purchase flow, nothing was granted, and the
        // activity stays open.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(app.hasPurchased());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ownedPurchaseIsRestoredOnConnect() {
        // Any owned product counts. "support_version" alone is enough for hasPurchased and the
        // restored-full-version toast.
        StandInBillingService.setOwnedForTest("support_version");
        BillingActivity activity = open();
        assertTrue(app.hasPurchased());
        assertEquals(activity.getString(R.string.restored_full_version), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseResultThanksAndGrants() {
        BillingActivity activity = open();
        // Calls onActivityResult directly with a JSON purchase payload that holds only productId.
        // "donate_version" is enough to grant the purchase, thank the user and finish.
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"donate_version\"}"));
        assertTrue(app.hasPurchased());
        assertEquals(activity.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
