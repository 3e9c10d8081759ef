/*
 * Click handler that passes the product id "donate_version" to BillingActivity.buyProduct for its
 * activity.
 */
package billing.handlers;

import android.view.View;

import billing.BillingActivity;

public class DonateVersionListener implements View.OnClickListener {

    public final BillingActivity activity;

    public DonateVersionListener(BillingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        BillingActivity.buyProduct(activity, "donate_version");
    }
}
