/*
 * Parcelable pair of strings, written in the SafeParcel format and rebuilt by zzl through CREATOR.
 */
package com.google.android.gms.internal.crash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class zzk extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzk> CREATOR = new zzl();
    public String zzak;
    public String zzal;

    public zzk(String zzak, String zzal) {
        this.zzak = zzak;
        this.zzal = zzal;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The strings are written as numbered fields 2 and 3 inside an object header; zzl matches
        // on those numbers, so the two must stay in step.
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        // With the last argument false, a null string is left out of the parcel, and zzl then
        // keeps that field null.
        SafeParcelWriter.writeString(dest, 2, this.zzak, false);
        SafeParcelWriter.writeString(dest, 3, this.zzal, false);
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }
}
