/*
 * Applies a list of transforms in order, feeding each one's String output to the next, and returns
 * the last result.
 */
package text.filter;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class TransformChain implements Transform {

	public final List<Transform> _transforms;
	
	public TransformChain(List<Transform> transforms) {
		// An empty list becomes null so apply can return at once; otherwise a copy is kept, so
		// later changes to the caller's list do not affect the chain.
		_transforms = transforms.isEmpty()?null:ImmutableList.copyOf(transforms);
	}

	@Override public String apply(CharSequence in) {
		if (_transforms==null) return in.toString();
		String o = in.toString();
		for (Transform f : _transforms) {
			o = f.apply(o);
		}
		return o;
	}
	
}
