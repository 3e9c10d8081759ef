package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import billing.BillingActivity;

import com.alnevo.sbh2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The compatible-hardware page as the launcher's entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class CompHwActivityTest {

    /**
     * setup() drives the activity through create, start and resume, so the page load or the toast
     * has already happened when this returns.
     */
    private compHwActivity open() {
        return Robolectric.buildActivity(compHwActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), compHwActivity.class.getName())).setup().get();
    }

    @Test
    public void onlineShowsThePageAndBuyOpensBilling() {
        compHwActivity activity = open();
        assertEquals("https://compat.example/showCompatibleHW.php?v=sbh2", shadowOf(activity.webView).getLastLoadedUrl());

        activity.findViewById(R.id.btBuyFullVersion).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("buy", buy.getStringExtra("todo"));
        assertTrue((buy.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void offlineShowsNoInternet() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the shadow ConnectivityManager report no connection; it is
        // set before open() because the activity decides during setup whether to build the web
        // view.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        compHwActivity activity = open();
        assertNull(activity.webView);
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
