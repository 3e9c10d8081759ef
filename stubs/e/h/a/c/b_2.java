// Stand-in for the obfuscated name of com.optimaize.langdetect.ngram.NgramExtractor
// (language-detector 0.6): wraps a real extractor.
package e.h.a.c;

import com.optimaize.langdetect.ngram.NgramExtractor;

public final class b_2 {

	public final NgramExtractor extractor;

	public b_2(NgramExtractor extractor) {
		this.extractor = extractor;
	}
}
