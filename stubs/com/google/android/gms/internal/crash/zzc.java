// Stand-in for com.google.android.gms.internal.crash.zzc, the Firebase Crash Reporting base of the
// calls made on the crash service (the given zzh, zzi, zzj): run() takes the service from the
// handle and makes the call zzd(service); zzad's task completes with the outcome, a failure being
// logged with getErrorMessage().
package com.google.android.gms.internal.crash;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crash.FirebaseCrash;

public abstract class zzc implements Runnable {

	public final Context context;
	public final FirebaseCrash.ServiceHandle handler;
	public final TaskCompletionSource<Void> zzad = new TaskCompletionSource<>();

	public zzc(Context context, FirebaseCrash.ServiceHandle handler) {
		this.context = context;
		this.handler = handler;
	}

	public Task getTask() {
		return zzad.getTask();
	}

	public abstract String getErrorMessage();

	public abstract void zzd(zzm service) throws RemoteException;

	@Override
	public void run() {
		zzm service = handler == null ? null : handler.getService();
		if (service == null) {
			Log.e("FirebaseCrash", getErrorMessage() + ": the crash reporting service is not available");
			zzad.setException(new IllegalStateException("Crash reporting service is not available"));
			return;
		}
		try {
			zzd(service);
			zzad.setResult(null);
		} catch (RemoteException | RuntimeException e) {
			Log.e("FirebaseCrash", getErrorMessage(), e);
			zzad.setException(e);
		}
	}
}
