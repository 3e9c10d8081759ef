// Stand-in for com.crashlytics.android.core.CodedOutputStream (Crashlytics): computeRawVarint32Size is
// the bytes a varint takes.
package com.crashlytics.android.core;

public final class CodedOutputStream {

	private CodedOutputStream() {
	}

	public static int computeRawVarint32Size(int value) {
		if ((value & (~0 << 7)) == 0) return 1;
		if ((value & (~0 << 14)) == 0) return 2;
		if ((value & (~0 << 21)) == 0) return 3;
		if ((value & (~0 << 28)) == 0) return 4;
		return 5;
	}
}
