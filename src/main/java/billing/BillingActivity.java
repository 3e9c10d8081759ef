/*
 * Shows three purchase buttons, binds to the in-app billing service in onCreate, and records a
 * purchase in GlobalState when a buy flow or a restore reports full_version, support_version or
 * donate_version. buyProduct reads a details bundle for one SKU and launches the returned buy
 * intent with request code 1001, whose result comes back through onActivityResult.
 * checkOwnedPurchases scans the owned items instead of buying. billingService is read by both
 * paths but never assigned in this class, so it must be set before a button is used.
 */
package billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.Toast;

import com.alnevo.sbh2.R;

import billing.handlers.BillingServiceConnection;
import billing.handlers.DonateVersionListener;
import billing.handlers.FullVersionListener;
import billing.handlers.SupportVersionListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import state.GlobalState;

public class BillingActivity extends AppCompatActivity
{
	/**
	 * The same instance is passed to bindService in onCreate and to unbindService in onDestroy, so
	 * it must not be replaced in between.
	 */
	public ServiceConnection serviceConnection;
	/**
	 * Cast to a_4 before every call; onDestroy uses its nullness to decide whether to unbind.
	 */
	public e.a.b.a.a_2 billingService;
	/**
	 * The application object, cast in onCreate; holds the purchased flag that buyProduct checks
	 * and both purchase paths set.
	 */
	public GlobalState globalState;

	//------------------------------------------------------------------------
	public static void buyProduct(BillingActivity activity, String productName)
	{
		// Returns at once once a purchase is recorded, so an owner never starts a second buy flow.
		if (activity.globalState.hasPurchased())
			return;

		try
		{
			// The single product name goes into a one-element list under ITEM_ID_LIST in the
			// request bundle.
			ArrayList<String> skuList = new ArrayList<> ();
			skuList.add(productName);
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

			e.a.b.a.a_2.a_3.a_4 s = (e.a.b.a.a_2.a_3.a_4)activity.billingService;
			Bundle skuDetails = s.a(3, activity.getPackageName(), "inapp", querySkus);

			// A missing RESPONSE_CODE reads as 0; any nonzero code ends the method with no buy
			// flow and no message to the user.
			int response = skuDetails.getInt("RESPONSE_CODE");
			if (response != 0)
			{
				String msg = "response " + Integer.toString(response);
				return;
			}

			ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
			String msg = "response " +  responseList.toString();

			// Each entry is a JSON string, and only the one whose productId equals productName
			// starts a buy flow, so an unknown product does nothing; a malformed entry throws
			// JSONException.
			for (String thisResponse : responseList)
			{
				JSONObject object = new JSONObject(thisResponse);
				String sku = object.getString("productId");
				String price = object.getString("price");
				if (sku.equals(productName))
				{
					s = (e.a.b.a.a_2.a_3.a_4)activity.billingService;
					Bundle buyIntentBundle = s.a(3, activity.getPackageName(), sku, "inapp", "");
					PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
					IntentSender in = pendingIntent.getIntentSender();
					Intent i = new Intent();
					// Request code 1001 ties this launch to the check in onActivityResult; the
					// empty Intent and zero flags add nothing.
					activity.startIntentSenderForResult(in, 1001, i, 0, 0, 0);
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, such as a ClassCastException or NullPointerException when
			// billingService is unset, ends here instead of reaching the click handler.
			String msg = "exception billing " + e.toString();
		}
	}

	//------------------------------------------------------------------------
	public static void restorePurchases(BillingActivity activity)
	{
		// Restore runs the same owned-items scan on demand.
		activity.checkOwnedPurchases();
	}

	//------------------------------------------------------------------------
	public final void checkOwnedPurchases()
	{
		try
		{
			e.a.b.a.a_2.a_3.a_4 s = (e.a.b.a.a_2.a_3.a_4)this.billingService;
			Bundle ownedItems = s.a(3, this.getPackageName(), "inapp", (String) null);

			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response != 0)
				return;

			// The lists are read as parallel, index i in each meaning the same purchase; if they
			// differ in length, get throws and the catch ends the scan.
			ArrayList<String> owned = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

			for (int i = 0; i < purchaseDataList.size(); i++) {
				String purchaseData = purchaseDataList.get(i);
				String signature = signatureList.get(i);
				String sku = owned.get(i);

				// If several of the three SKUs are owned, the flag, toast and finish run once per
				// match.
				if (sku.equals("full_version") || sku.equals("support_version") || sku.equals("donate_version"))
				{
					this.globalState.setPurchaseDone(true);
					Toast.makeText(this, this.getString(R.string.restored_full_version), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	//------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate; it throws ClassCastException if the application class is not
		// GlobalState.
		this.globalState = (GlobalState) getApplicationContext();

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_billing);

		Button btn = (Button) findViewById(R.id.btn_full_version);
		btn.setOnClickListener(new FullVersionListener(this));
		btn = (Button) findViewById(R.id.btn_support_version);
		btn.setOnClickListener(new SupportVersionListener(this));
		btn = (Button) findViewById(R.id.btn_donate_version);
		btn.setOnClickListener(new DonateVersionListener(this));

		this.serviceConnection = new BillingServiceConnection(this);
		// bindService rejects implicit service intents on newer Android versions, so the package
		// is set explicitly; BIND_AUTO_CREATE starts the service if needed.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	//------------------------------------------------------------------------
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (this.billingService != null)
			unbindService(this.serviceConnection);
	}

	//------------------------------------------------------------------------
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the buy flow from buyProduct is handled; any other request code goes straight to
		// finish.
		if (requestCode == 1001)
		{
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			// A cancelled flow closes the activity with no message and no state change.
			if (resultCode == Activity.RESULT_OK)
			{
				try
				{
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");

					// A parsed purchase of any other SKU still shows the thank-you toast but
					// leaves the flag unset.
					if (sku.equals("full_version") || sku.equals("support_version") || sku.equals("donate_version"))
					{
						this.globalState.setPurchaseDone(true);
					}
					Toast.makeText(this, getString(R.string.thank_you), Toast.LENGTH_LONG).show();
				}
				catch (JSONException e)
				{
					// Reached when the purchase payload is not JSON or lacks productId.
					Toast.makeText(this, "Failed to parse purchase data.", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}

		// The activity closes after every result, whatever the request code or outcome.
		finish();
	}
}
