/*
 * A zzc request that passes a crash-enabled boolean to a zzm service: zzd sends the stored flag
 * through zzb(boolean), and getErrorMessage names that value in the failure text. getTask
 * delegates to the inherited zzad.
 */
package com.google.android.gms.internal.crash;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crash.FirebaseCrash;

public final class zzi extends zzc {
    public final boolean zzai;

    @Override
    public final Task getTask() {
        return zzad.getTask();
    }

    public zzi(Context context, FirebaseCrash.ServiceHandle handler, boolean crashEnabled) {
        super(context, handler);
        this.zzai = crashEnabled;
    }

    @Override
    public final String getErrorMessage() {
        boolean crashEnabled = this.zzai;
        // 36 is only the builder's starting capacity; it grows if the text is longer.
        return new StringBuilder(36).append("Failed to set crash enabled to ").append(crashEnabled).toString();
    }

    @Override
    public final void zzd(zzm service) throws RemoteException {
        service.zzb(this.zzai);
    }
}
