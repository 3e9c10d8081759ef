/*
 * Rebuilds a zzk from a SafeParcel. It validates the object header to learn where the object ends,
 * then reads one field header at a time, storing fields 2 and 3 and skipping any other number.
 * Finally it checks the parcel stopped exactly at that end before building the zzk.
 */
package com.google.android.gms.internal.crash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzl implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields absent from the parcel stay null in the built object.
        String value3 = null;
        // end is the parcel position just past this object, taken from the size in its header.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String value2 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field number
            switch (0xffff & header) {
                case 2:
                    value2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    value3 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping unknown numbers lets a parcel carry extra fields without breaking
                    // this reader.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading overran the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzk(value2, value3);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzk[size];
    }
}
