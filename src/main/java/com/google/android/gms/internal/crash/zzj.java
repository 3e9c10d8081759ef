/*
 * A zzc request that passes an instance id string to a zzm service through zzb(String), with
 * getErrorMessage naming the id on failure. getTask delegates to the inherited zzad.
 */
package com.google.android.gms.internal.crash;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crash.FirebaseCrash;

public final class zzj extends zzc {
    public final String zzl;

    @Override
    public final Task getTask() {
        return zzad.getTask();
    }

    public zzj(Context context, FirebaseCrash.ServiceHandle handler, String instanceId) {
        super(context, handler);
        this.zzl = instanceId;
    }

    @Override
    public final String getErrorMessage() {
        String value = String.valueOf(this.zzl);
        // String.valueOf turns a null id into "null", so only an empty id takes the second branch
        // and yields the bare prefix.
        return value.length() != 0 ? "Failed to set InstanceId to ".concat(value) : new String("Failed to set InstanceId to ");
    }

    @Override
    public final void zzd(zzm service) throws RemoteException {
        service.zzb(this.zzl);
    }
}
