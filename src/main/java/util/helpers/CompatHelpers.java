package util.helpers;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import b.b.h.g.Ba;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbbd;
import com.google.android.gms.internal.ads.zzbur;
import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzey;

import com.crashlytics.android.core.CodedOutputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared static helpers for arithmetic, string building and parcel handling.
 */
public class CompatHelpers {

    /**
     * Compute {@code value * multiplier / divisor + offset}.
     */
    public static int scaleThenAdd(final int value, final int multiplier, final int divisor, final int offset) {

        // Multiplication runs before the integer division, so truncation happens once: 7*3/2+1 =
        // 21/2+1 = 11. The product can overflow int, and a zero divisor throws
        // ArithmeticException.
        return value * multiplier / divisor + offset;
    }

    /**
     * Hash the given class's fully-qualified name with an offset, then scale.
     */
    public static int classNameHashScaled(final Class<?> clazz, final int offset, final int multiplier) {

        // The sum and product wrap on overflow, so the result can be negative.
        return (clazz.getName().hashCode() + offset) * multiplier;
    }

    /**
     * Add {@code offset} to the result of {@code zzbur.zzz(base, value)}.
     */
    public static int addIntegerWithOffset(final Integer value, final int base, final int offset) {

        // A null value throws NullPointerException on unboxing.
        return zzbur.zzz(base, value.intValue()) + offset;
    }

    /** Add {@code offset} to the result of {@code zzbur.zzm(base, value)}. */
    public static int addLongWithOffset(final Long value, final int base, final int offset) {

        return zzbur.zzm(base, value) + offset;
    }

    /**
     * Compute {@code String.valueOf(source).length() + offset}.
     */
    public static int stringLengthPlus(final Object source, final int offset) {

        // A null source becomes "null", giving 4 + offset.
        return String.valueOf(source).length() + offset;
    }

    /**
     * Pass the reason and cause to {@code zzbbd.zzb}, then return a new
     * {@link RemoteException}.
     */
    public static RemoteException remoteExceptionFrom(final String reason, final Throwable cause) {

        zzbbd.zzb(reason, cause);
        // The returned exception has no message or cause; reason and cause reach only zzbbd.zzb.
        // The caller must throw it.
        return new RemoteException();
    }

    /**
     * Wrap the strong binder read from {@code source}, then recycle the parcel.
     */
    public static IObjectWrapper readInterfaceFromParcel(final Parcel source) {

        final IObjectWrapper result = IObjectWrapper.Stub.asInterface(source.readStrongBinder());
        // The parcel is recycled here, so the caller must not read from source afterwards.
        source.recycle();
        return result;
    }

    /**
     * Appends only mid, then tail: (10, "x", 5) gives "x5". capacityHint sets the initial capacity
     * and never limits the length.
     */
    public static String buildIntStringInt(final int capacityHint, final String mid, final int tail) {

        return new StringBuilder(capacityHint).append(mid).append(tail).toString();
    }

    public static String buildMixedFive(
            final int capacityHint,
            final String prefix,
            final int firstDigit,
            final String midContinuation,
            final int secondDigit) {

        // (0, "a", 1, "b", 2) gives "a1b2".
        return new StringBuilder(capacityHint)
                .append(prefix)
                .append(firstDigit)
                .append(midContinuation)
                .append(secondDigit)
                .toString();
    }

    public static String buildStringsThree(final int capacityHint, final String a, final String b) {

        // Appends only a and b; capacityHint sets the initial capacity only.
        return new StringBuilder(capacityHint).append(a).append(b).toString();
    }

    public static String buildStringsFour(final int capacityHint, final String a, final String b, final String c) {

        return new StringBuilder(capacityHint).append(a).append(b).append(c).toString();
    }

    /**
     * Append {@code value.i()} onto the supplied {@link StringBuilder} and return its content.
     */
    public static String appendBaValue(final Ba value, final StringBuilder sb) {

        // Mutates the caller's builder, so the appended text stays in sb after return.
        sb.append(value.i());
        return sb.toString();
    }

    /**
     * Concatenate a prefix string with the string representation of an object.
     */
    public static String concatObject(final String prefix, final Object obj) {

        // A null obj is appended as "null".
        return prefix + obj;
    }

    /**
     * {@code prefix + obj + tail} — three-part concatenation.
     */
    public static String concatObjectBetween(final String prefix, final Object obj, final String tail) {

        return prefix + obj + tail;
    }

    /** Plain {@code a + b} concatenation. */
    public static String concatTwo(final String a, final String b) {

        return a + b;
    }

    /** Plain {@code a + b + c} concatenation. */
    public static String concatThree(final String a, final String b, final String c) {

        return a + b + c;
    }

    /**
     * {@code sb.append(obj).append(s).toString()} in one call.
     */
    public static String appendObjectAndString(final StringBuilder sb, final Object obj, final String s) {

        // Both appends mutate the caller's builder.
        sb.append(obj);
        sb.append(s);
        return sb.toString();
    }

    /**
     * {@code sb.append(a).append(b).toString()} in one call.
     */
    public static String appendTwoStrings(final StringBuilder sb, final String a, final String b) {

        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * {@code sb.append(parser.getPositionDescription()).append(tail).toString()}.
     */
    public static String appendParserPosition(
            final XmlPullParser parser, final StringBuilder sb, final String tail) {

        sb.append(parser.getPositionDescription());
        sb.append(tail);
        return sb.toString();
    }

    /**
     * Build a {@link StringBuilder} preloaded with four string pieces.
     */
    public static StringBuilder newBuilderWithParts(
            final int capacityHint, final String a, final String b, final String c, final String d) {

        return new StringBuilder(capacityHint).append(a).append(b).append(c).append(d);
    }

    /**
     * Build a {@link StringBuilder} preloaded with a single string piece.
     */
    public static StringBuilder newBuilderFrom(final String first) {

        return new StringBuilder().append(first);
    }

    /**
     * Write an interface token to a new parcel, add {@code iface}, then call
     * {@code base.zza(statement, parcel)}.
     */
    public static void writeInterfaceToken(
            final zzew base, final IInterface iface, final int statement) throws RemoteException {

        // The parcel from base goes to base.zza; this helper does not recycle it.
        final Parcel parcel = base.obtainAndWriteInterfaceToken();
        zzey.zza(parcel, iface);
        base.zza(statement, parcel);
    }

    /**
     * Compute {@code CodedOutputStream.computeRawVarint32Size(a) + b + c + d}.
     */
    public static int sumFourInts(final int a, final int b, final int c, final int d) {

        // Only a passes through computeRawVarint32Size. The int sum can overflow.
        return CodedOutputStream.computeRawVarint32Size(a) + b + c + d;
    }

    /**
     * Build {@code prefix + obj} without using the result.
     */
    public static void concatObjectAndDiscard(final String prefix, final Object obj) {

        final String message = prefix + obj;
    }

    /**
     * Build {@code a + b} without using the result.
     */
    public static void concatStringsAndDiscard(final String a, final String b) {

        final String message = a + b;
    }

}
