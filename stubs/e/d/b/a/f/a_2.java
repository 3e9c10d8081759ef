// Stand-in for com.google.android.gms.dynamic.IObjectWrapper (Play services; obfuscated name
// e.d.b.a.f.a_2): an object handed across a binder. a_3 is its Stub; a_3.a(binder) = asInterface.
package e.d.b.a.f;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {

	abstract class a_3 extends Binder implements a_2 {

		public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

		public a_3() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/** asInterface(binder): the local object, or a proxy for a remote one; null for null */
		public static a_2 a(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof a_2) {
				return (a_2) local;
			}
			return new Proxy(binder);
		}

		public static final class Proxy implements a_2 {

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
