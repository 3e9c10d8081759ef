/*
 * Click handler that passes the product id "full_version" to BillingActivity.buyProduct for its
 * activity.
 */
package billing.handlers;

import android.view.View;

import billing.BillingActivity;

public class FullVersionListener implements View.OnClickListener {

    public final BillingActivity activity;

    public FullVersionListener(BillingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        BillingActivity.buyProduct(activity, "full_version");
    }
}
