// Stand-in for the platform's advertising id client (what AdvertisingIdClient.getAdvertisingIdInfo does
// in Google Play services): getAdvertisingInfo(context) binds to the advertising id service of Google
// Play services (each lookup is the connector owning its ServiceBinderConnection), reads the id and
// the limit-ad-tracking flag from it, and unbinds. It gives null when the id can't be had: Google
// Play services not installed, the service not bound or not answering within 10 s, or a call from
// the main thread (which would have to deliver the binding it waits for).
package platform.compat.identity.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import ads.player.AdvertisingInfo;
import ads.player.BinderWrapper;
import ads.player.ServiceBinderConnection;
import ads.player.ServiceConnector;

import java.util.concurrent.TimeUnit;

public final class CompatUtil implements ServiceConnector {

	public static final String GMS_PACKAGE = "com.google.android.gms";
	public static final String ACTION_START = "com.google.android.gms.ads.identifier.service.START";
	public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
	public static final int TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION;
	public static final int TRANSACTION_IS_LIMIT_AD_TRACKING_ENABLED = IBinder.FIRST_CALL_TRANSACTION + 1;
	public static final long BIND_TIMEOUT_MS = 10000L;

	private CompatUtil() {
	}

	public static AdvertisingInfo getAdvertisingInfo(Context ctx) {
		// Google Play services' getAdvertisingIdInfo throws IllegalStateException on the main
		// thread, and this returns null instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return null;
		}
		try {
			ctx.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		ServiceBinderConnection connection = new ServiceBinderConnection(new CompatUtil());
		Intent intent = new Intent(ACTION_START);
		intent.setPackage(GMS_PACKAGE);
		try {
			connection.bound = ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			return null;
		}
		if (!connection.bound) {
			return null;
		}
		try {
			IBinder binder = connection.binders.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
			// Where the library throws, as when Play services are missing or the binding fails or
			// times out, this stub returns null.
			if (binder == null) {
				return null;
			}
			BinderWrapper service = new BinderWrapper(binder);
			return new AdvertisingInfo(getId(service), isLimitAdTrackingEnabled(service));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		} catch (RemoteException | RuntimeException e) {
			return null;
		} finally {
			try {
				ctx.unbindService(connection);
			} catch (IllegalArgumentException e) {
				// already unbound
			}
			connection.bound = false;
		}
	}

	private static String getId(BinderWrapper service) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			service.asBinder().transact(TRANSACTION_GET_ID, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	private static boolean isLimitAdTrackingEnabled(BinderWrapper service) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// the library asks with "true" as the answer to assume
			data.writeInt(1);
			service.asBinder().transact(TRANSACTION_IS_LIMIT_AD_TRACKING_ENABLED, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
