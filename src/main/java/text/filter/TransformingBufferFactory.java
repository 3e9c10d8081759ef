/*
 * Builds a fresh TransformingBuffer per call with the stored transform and cap, then fills it with
 * the given text through appendFiltered.
 */
package text.filter;

public class TransformingBufferFactory {

	public final Transform transform;
	public final int maxLength;

	public TransformingBuffer transform(CharSequence s) {
		TransformingBuffer tb = new TransformingBuffer(transform, maxLength);
		tb.appendFiltered(s);
		return tb;
	}

	public TransformingBufferFactory(Transform transform, int maxLength) {
		this.transform = transform;
		this.maxLength = maxLength;
	}
}
