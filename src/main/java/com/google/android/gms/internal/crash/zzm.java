/*
 * Binder interface (IInterface) of the service that zzh, zzi and zzj call: zzh uses zza(boolean),
 * zzi uses zzb(boolean), and zzj uses zzb(String). Every call may throw RemoteException across the
 * process boundary.
 */
package com.google.android.gms.internal.crash;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

public interface zzm extends IInterface {
    void log(String message) throws RemoteException;

    void zza(IObjectWrapper wrapper) throws RemoteException;

    /**
     * The zzk argument travels as a parcelable pair of strings.
     */
    void zza(IObjectWrapper wrapper, zzk info) throws RemoteException;

    void zza(String name, long timestamp, Bundle params) throws RemoteException;

    void zza(List<String> values) throws RemoteException;

    void zza(boolean flag) throws RemoteException;

    void zzb(IObjectWrapper wrapper) throws RemoteException;

    void zzb(String value) throws RemoteException;

    void zzb(boolean flag) throws RemoteException;

    boolean zzd() throws RemoteException;
}
