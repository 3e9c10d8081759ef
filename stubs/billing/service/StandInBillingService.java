// Stand-in for Google Play's in-app billing service (bound by BillingActivity with the intent
// "com.android.vending.billing.InAppBillingService.BIND" for package com.android.vending). Google Play
// can't be had, so this service answers as a store where nothing has been bought: getPurchases lists
// no purchases; getSkuDetails lists no products (the store holds none); getBuyIntent answers
// ITEM_UNAVAILABLE without a buy intent. Only a test's own call to setOwnedForTest(sku) makes it
// report a purchase. binder() is the process's service binder; a Robolectric test hands it to the
// activity's bindService with ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
package billing.service;

import android.os.Bundle;
import android.os.IBinder;

import e.a.b.a.a_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInBillingService extends a_2.a_3 {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";

	private static final StandInBillingService instance = new StandInBillingService();
	private static final Set<String> ownedForTest = new LinkedHashSet<>();

	private StandInBillingService() {
	}

	/** the service's binder, as bindService would deliver it */
	public static IBinder binder() {
		return instance;
	}

	/** For tests only: makes the service report the in-app product sku as bought. */
	public static void setOwnedForTest(String sku) {
		synchronized (ownedForTest) {
			ownedForTest.add(sku);
		}
	}

	/** For tests only: forgets the purchases set with setOwnedForTest. */
	public static void clearOwnedForTest() {
		synchronized (ownedForTest) {
			ownedForTest.clear();
		}
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	private static boolean knownType(String type) {
		return ITEM_TYPE_INAPP.equals(type) || ITEM_TYPE_SUBS.equals(type);
	}

	@Override
	public Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) {
		if (apiVersion < 3) {
			return response(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
		}
		if (!knownType(type) || skusBundle == null || skusBundle.getStringArrayList("ITEM_ID_LIST") == null) {
			return response(BILLING_RESPONSE_RESULT_DEVELOPER_ERROR);
		}
		Bundle bundle = response(BILLING_RESPONSE_RESULT_OK);
		bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
		return bundle;
	}

	@Override
	public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (apiVersion < 3) {
			return response(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
		}
		if (!knownType(type)) {
			return response(BILLING_RESPONSE_RESULT_DEVELOPER_ERROR);
		}
		synchronized (ownedForTest) {
			if (ITEM_TYPE_INAPP.equals(type) && ownedForTest.contains(sku)) {
				return response(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED);
			}
		}
		return response(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
	}

	@Override
	public Bundle a(int apiVersion, String packageName, String type, String continuationToken) {
		if (apiVersion < 3) {
			return response(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
		}
		if (!knownType(type)) {
			return response(BILLING_RESPONSE_RESULT_DEVELOPER_ERROR);
		}
		ArrayList<String> skus = new ArrayList<>();
		ArrayList<String> purchases = new ArrayList<>();
		ArrayList<String> signatures = new ArrayList<>();
		if (ITEM_TYPE_INAPP.equals(type)) {
			synchronized (ownedForTest) {
				for (String sku : ownedForTest) {
					skus.add(sku);
					purchases.add(purchaseData(packageName, sku));
					// no signing key: the purchase is not signed
					signatures.add("");
				}
			}
		}
		Bundle bundle = response(BILLING_RESPONSE_RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	private static String purchaseData(String packageName, String sku) {
		try {
			// The JSON lacks the orderId and developerPayload fields found in Google Play's
			// purchase data; the developerPayload passed to the buy call is never kept.
			JSONObject json = new JSONObject();
			json.put("packageName", packageName);
			json.put("productId", sku);
			json.put("purchaseTime", System.currentTimeMillis());
			json.put("purchaseState", 0);
			// A fresh token on every call, so one owned sku gets a different purchaseToken each
			// time purchases are listed; Google Play keeps one token per purchase.
			json.put("purchaseToken", UUID.randomUUID().toString());
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
