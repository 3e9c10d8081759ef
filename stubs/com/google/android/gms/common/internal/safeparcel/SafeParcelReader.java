// Stand-in for com.google.android.gms.common.internal.safeparcel.SafeParcelReader, the Play services
// safe-parcel reader used by the crash fragments (zzl): each field is a header int, low 16 bits the
// field id, high 16 bits the length, or 0xffff followed by an int length.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class SafeParcelReader {

	/** Reads an object header; returns the position where the object ends. */
	public static int validateObjectHeader(Parcel parcel) {
		int header = parcel.readInt();
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		if ((header & 0xffff) != SafeParcelWriter.OBJECT_HEADER) {
			// This check and the one in ensureAtEnd throw IllegalStateException in this stub,
			// where the library throws its own SafeParcelReader.ParseException.
			throw new IllegalStateException("Expected object header, got 0x" + Integer.toHexString(header));
		}
		int end = start + size;
		if (end < start || end > parcel.dataSize()) {
			throw new IllegalStateException("Size read is invalid start=" + start + " end=" + end);
		}
		return end;
	}

	/** Reads a string field whose header was just read; an empty field gives null. */
	public static String createString(Parcel parcel, int header) {
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		String value = parcel.readString();
		parcel.setDataPosition(start + size);
		return value;
	}

	/** Skips a field whose header was just read. */
	public static void skipUnknownField(Parcel parcel, int header) {
		int size = size(parcel, header);
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	/** Checks that reading stopped exactly at the end of the object. */
	public static void ensureAtEnd(Parcel parcel, int end) {
		if (parcel.dataPosition() != end) {
			throw new IllegalStateException("Overread allowed size end=" + end);
		}
	}

	/** The length of a field: in the header's high 16 bits, or in the next int when those are 0xffff. */
	private static int size(Parcel parcel, int header) {
		if ((header & 0xffff0000) != 0xffff0000) {
			return (header >> 16) & 0xffff;
		}
		return parcel.readInt();
	}
}
