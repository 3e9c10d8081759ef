// Stand-in for the obfuscated name of com.optimaize.langdetect.ngram.NgramExtractors
// (language-detector 0.6).
package e.h.a.c;

import com.optimaize.langdetect.ngram.NgramExtractors;

public final class c_2 {

	private c_2() {
	}

	/** standard() */
	public static b_2 a() {
		return new b_2(NgramExtractors.standard());
	}
}
