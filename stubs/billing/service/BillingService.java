// Stand-in for the in-app billing service interface under the name BillingActivity's connection uses
// (billing.service.BillingService = com.android.vending.billing.IInAppBillingService, whose obfuscated
// name is e.a.b.a.a_2). Stub.asInterface(binder) gives the proxy e.a.b.a.a_2.a_3.a_4 over the binder,
// also for a binder in this process (BillingActivity talks to the service through that proxy);
// null for null.
package billing.service;

import android.os.IBinder;

import e.a.b.a.a_2;

public final class BillingService {

	private BillingService() {
	}

	public static final class Stub {

		private Stub() {
		}

		public static a_2 asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			return new a_2.a_3.a_4(binder);
		}
	}
}
