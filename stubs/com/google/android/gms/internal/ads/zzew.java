// Stand-in for com.google.android.gms.internal.ads.zzew, the Google Mobile Ads base of binder proxies:
// obtainAndWriteInterfaceToken() starts a call, zza(code, data) makes it and reads the exception the
// other side may have sent back (data is recycled).
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzew implements IInterface {

	private final IBinder remote;
	private final String descriptor;

	public zzew(IBinder remote, String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public Parcel obtainAndWriteInterfaceToken() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(descriptor);
		return data;
	}

	public void zza(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
