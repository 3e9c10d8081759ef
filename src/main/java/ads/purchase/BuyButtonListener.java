package ads.purchase;

import ads.compHwActivity;

import android.content.Intent;
import android.view.View;

import billing.BillingActivity;

public class BuyButtonListener implements View.OnClickListener {
    public final compHwActivity activity;

    public BuyButtonListener(compHwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(
            compHwActivity.getContext(activity),
            BillingActivity.class
        );
        // FLAG_ACTIVITY_NEW_TASK starts the billing screen as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("todo", "buy");
        activity.startActivity(intent);
    }
}
