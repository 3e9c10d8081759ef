package com.google.android.gms.internal.crash;

import android.os.Parcel;
import android.os.Parcelable;

import b.b.h.a.C;

public final class zzl implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String value3 = null;
        int end = C.b(parcel);
        String value2 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field number
            switch (0xffff & header) {
                case 2:
                    value2 = C.e(parcel, header);
                    break;
                case 3:
                    value3 = C.e(parcel, header);
                    break;
                default:
                    C.o(parcel, header);
                    break;
            }
        }
        C.h(parcel, end);
        return new zzk(value2, value3);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzk[size];
    }
}
