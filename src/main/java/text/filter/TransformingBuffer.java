/*
 * Accumulates text in a StringBuilder after running each appended piece through the Transform.
 * Each character is then normalized with CharNormalizer, and runs of spaces collapse into one.
 * Every Appendable call routes through appendFiltered, and the CharSequence methods read the
 * buffer directly. A maxLength of 0 means no cap.
 */
package text.filter;

import com.optimaize.langdetect.cybozu.util.CharNormalizer;

public class TransformingBuffer implements CharSequence, Appendable {

	public final Transform transform;
	public final int maxLength;

	public final StringBuilder buffer;

	public TransformingBuffer(Transform transform, int maxLength) {
		this.transform = transform;
		this.maxLength = maxLength;
		buffer = new StringBuilder();
	}

	public TransformingBuffer appendFiltered(CharSequence source) {
		// Once the buffer is full, the transform is not run at all.
		if (maxLength>0 && buffer.length() >= maxLength) return this;
		source = transform.apply(source);
		char lastPrev = '\0';
		// Seeding lastPrev from the buffer's last char makes space collapsing work across appends,
		// not just within one piece.
		if (buffer.length()>0) lastPrev = buffer.charAt(buffer.length()-1);
		for (int i = 0; i<source.length(); i++) {
			// The cap is checked before each character, so with maxLength 5 and 3 chars stored, at
			// most 2 more are kept.
			if (maxLength!=0 && buffer.length() >= maxLength) break;
			//normalize each character and collapse repeated spaces
			char chnormal = CharNormalizer.normalize(source.charAt(i));
			if (chnormal==' ' && lastPrev==' ') continue;
			buffer.append(chnormal);
			lastPrev = chnormal;
		}
		return this;
	}

	@Override public Appendable append(char c) {
		// A lone char goes through the transform on its own, so transforms that look at the whole
		// input, such as script counting, see no context.
		appendFiltered(Character.toString(c));
		return this;
	}

	@Override public Appendable append(CharSequence csq) {
		appendFiltered(csq);
		return this;
	}

	@Override public Appendable append(CharSequence csq, int start, int end) {
		appendFiltered(csq.subSequence(start, end));
		return this;
	}

	@Override public char charAt(int index) {
		return buffer.charAt(index);
	}

	@Override public int length() {
		return buffer.length();
	}

	@Override public CharSequence subSequence(int beginIndex, int endIndex) {
		return buffer.subSequence(beginIndex, endIndex);
	}

	@Override
	public String toString() {
		return buffer.toString();
	}
}
