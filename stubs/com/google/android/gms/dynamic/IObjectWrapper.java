// Stand-in for com.google.android.gms.dynamic.IObjectWrapper (Play services): an object handed across
// a binder, with its Stub and Stub.asInterface(binder).
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

	abstract class Stub extends Binder implements IObjectWrapper {

		public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/** the local object, or a proxy for a remote one; null for null */
		public static IObjectWrapper asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IObjectWrapper) {
				return (IObjectWrapper) local;
			}
			return new Proxy(binder);
		}

		public static final class Proxy implements IObjectWrapper {

			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}
		}
	}
}
