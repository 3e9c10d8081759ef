// Stand-in for com.google.android.gms.internal.ads.zzbur, the protobuf CodedOutputStream inside Google
// Mobile Ads: zzz(field, int) = computeInt32Size, zzm(field, long) = computeInt64Size, the bytes a
// field takes on the wire (tag plus varint value; a negative int takes ten bytes).
package com.google.android.gms.internal.ads;

public final class zzbur {

	private zzbur() {
	}

	public static int zzz(int fieldNumber, int value) {
		return tagSize(fieldNumber) + (value >= 0 ? varint32Size(value) : 10);
	}

	public static int zzm(int fieldNumber, long value) {
		return tagSize(fieldNumber) + varint64Size(value);
	}

	private static int tagSize(int fieldNumber) {
		return varint32Size(fieldNumber << 3);
	}

	private static int varint32Size(int value) {
		if ((value & (~0 << 7)) == 0) return 1;
		if ((value & (~0 << 14)) == 0) return 2;
		if ((value & (~0 << 21)) == 0) return 3;
		if ((value & (~0 << 28)) == 0) return 4;
		return 5;
	}

	private static int varint64Size(long value) {
		int size = 1;
		while ((value & ~0x7FL) != 0L) {
			value >>>= 7;
			size++;
		}
		return size;
	}
}
