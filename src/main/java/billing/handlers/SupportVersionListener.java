/*
 * Click handler that passes the product id "support_version" to BillingActivity.buyProduct for its
 * activity.
 */
package billing.handlers;

import android.view.View;

import billing.BillingActivity;

public class SupportVersionListener implements View.OnClickListener {

    public final BillingActivity activity;

    public SupportVersionListener(BillingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        BillingActivity.buyProduct(activity, "support_version");
    }
}
