// Stand-in for com.google.android.gms.common.internal.safeparcel.SafeParcelWriter, the Play services
// safe-parcel writer used by the crash fragments (zzk): each field is a header int, low 16 bits the
// field id, high 16 bits 0xffff followed by an int length.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class SafeParcelWriter {

	static final int OBJECT_HEADER = 0x4f45;

	/** Starts an object: writes its header with a length placeholder; returns the start of its body. */
	public static int beginObjectHeader(Parcel parcel) {
		return beginField(parcel, OBJECT_HEADER);
	}

	/** Writes a string field; a null value is written as an empty field only when writeNull is set. */
	public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
		if (value == null) {
			if (writeNull) {
				// This stub writes a null as two ints, a long header and then 0, where the library
				// writes one header int holding length 0.
				parcel.writeInt(0xffff0000 | id);
				parcel.writeInt(0);
			}
			return;
		}
		int start = beginField(parcel, id);
		parcel.writeString(value);
		finishObjectHeader(parcel, start);
	}

	/** Ends the field or object whose body began at start: fills in its length. */
	public static void finishObjectHeader(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	private static int beginField(Parcel parcel, int id) {
		parcel.writeInt(0xffff0000 | id);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}
}
