// Stand-in for com.android.vending.billing.IInAppBillingService (Google Play in-app billing, AIDL v3;
// obfuscated name e.a.b.a.a_2), the interface BillingActivity holds: a(api, package, type, skus) =
// getSkuDetails, a(api, package, sku, type, payload) = getBuyIntent, a(api, package, type, token) =
// getPurchases. a_3 is its Stub (the service side, a_3.a(binder) = asInterface), a_3.a_4 its Proxy.
package e.a.b.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a_2 extends IInterface {

	/** getSkuDetails */
	Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	/** getBuyIntent */
	Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	/** getPurchases */
	Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	abstract class a_3 extends Binder implements a_2 {

		public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		static final int TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;

		public a_3() {
			attachInterface(this, DESCRIPTOR);
		}

		/** asInterface(binder): the local service, or a proxy for a remote one; null for null */
		public static a_2 a(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof a_2) {
				return (a_2) local;
			}
			return new a_4(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_getSkuDetails: {
					data.enforceInterface(DESCRIPTOR);
					int apiVersion = data.readInt();
					String packageName = data.readString();
					String type = data.readString();
					Bundle skus = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
					Bundle result = a(apiVersion, packageName, type, skus);
					reply.writeNoException();
					writeBundle(reply, result);
					return true;
				}
				case TRANSACTION_getBuyIntent: {
					data.enforceInterface(DESCRIPTOR);
					int apiVersion = data.readInt();
					String packageName = data.readString();
					String sku = data.readString();
					String type = data.readString();
					String payload = data.readString();
					Bundle result = a(apiVersion, packageName, sku, type, payload);
					reply.writeNoException();
					writeBundle(reply, result);
					return true;
				}
				case TRANSACTION_getPurchases: {
					data.enforceInterface(DESCRIPTOR);
					int apiVersion = data.readInt();
					String packageName = data.readString();
					String type = data.readString();
					String token = data.readString();
					Bundle result = a(apiVersion, packageName, type, token);
					reply.writeNoException();
					writeBundle(reply, result);
					return true;
				}
				// isBillingSupported, consumePurchase and the service's other calls have no case
				// here. They fall through to Binder.onTransact, which returns false for them.
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		static void writeBundle(Parcel parcel, Bundle bundle) {
			if (bundle != null) {
				parcel.writeInt(1);
				bundle.writeToParcel(parcel, 0);
			} else {
				parcel.writeInt(0);
			}
		}

		static Bundle readBundle(Parcel parcel) {
			return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
		}

		/** the client side: every call is a transaction on the service's binder */
		public static class a_4 implements a_2 {

			private final IBinder remote;

			public a_4(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(apiVersion);
					data.writeString(packageName);
					data.writeString(type);
					writeBundle(data, skusBundle);
					remote.transact(TRANSACTION_getSkuDetails, data, reply, 0);
					reply.readException();
					return readBundle(reply);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(apiVersion);
					data.writeString(packageName);
					data.writeString(sku);
					data.writeString(type);
					data.writeString(developerPayload);
					remote.transact(TRANSACTION_getBuyIntent, data, reply, 0);
					reply.readException();
					return readBundle(reply);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(apiVersion);
					data.writeString(packageName);
					data.writeString(type);
					data.writeString(continuationToken);
					remote.transact(TRANSACTION_getPurchases, data, reply, 0);
					reply.readException();
					return readBundle(reply);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
