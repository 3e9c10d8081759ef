// Stand-in for the obfuscated name of com.google.common.collect.ImmutableList (guava 18).
package e.d.c.b;

import com.google.common.collect.ImmutableList;

import java.util.Collection;

public final class t {

	private t() {
	}

	/** copyOf(Collection) */
	public static <E> ImmutableList<E> a(Collection<? extends E> elements) {
		return ImmutableList.copyOf(elements);
	}
}
