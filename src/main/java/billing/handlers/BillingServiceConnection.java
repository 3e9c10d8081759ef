/*
 * Binds a BillingActivity to the billing service: on connect it stores the binder as a
 * BillingService interface on the activity and restores purchases, and on disconnect it clears
 * that reference.
 */
package billing.handlers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import billing.BillingActivity;
import billing.service.BillingService;

public class BillingServiceConnection implements ServiceConnection {

    public final BillingActivity activity;

    public BillingServiceConnection(BillingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {

        activity.billingService = BillingService.Stub.asInterface(service);

        // Restore runs only after billingService has been set on the line above.
        BillingActivity.restorePurchases(activity);
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {

        activity.billingService = null;
    }
}
