/*
 * A zzc request that passes a boolean app state to a zzm service: zzd sends the stored flag
 * through zza(boolean), and getErrorMessage names that value in the failure text. getTask
 * delegates to the inherited zzad.
 */
package com.google.android.gms.internal.crash;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crash.FirebaseCrash;

public final class zzh extends zzc {
    public final boolean zzah;

    @Override
    public final Task getTask() {
        return zzad.getTask();
    }

    public zzh(Context context, FirebaseCrash.ServiceHandle handler, boolean appState) {
        super(context, handler);
        this.zzah = appState;
    }

    @Override
    public final String getErrorMessage() {
        boolean appState = this.zzah;
        // 30 is only the builder's starting capacity; it grows if the text is longer.
        return new StringBuilder(30).append("Failed to setAppState to ").append(appState).toString();
    }

    @Override
    public final void zzd(zzm service) throws RemoteException {
        service.zza(this.zzah);
    }
}
