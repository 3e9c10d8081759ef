// Stand-in for the obfuscated name of com.optimaize.langdetect.LanguageDetectorImpl
// (language-detector 0.6): wraps a real detector built by c_2.
package e.h.a;

import com.optimaize.langdetect.DetectedLanguage;
import com.optimaize.langdetect.LanguageDetector;

import java.util.ArrayList;
import java.util.List;

public final class e_2 implements b_2 {

	public final LanguageDetector detector;

	public e_2(LanguageDetector detector) {
		this.detector = detector;
	}

	/** getProbabilities(CharSequence): best first */
	public List<a_2> a(CharSequence text) {
		List<a_2> results = new ArrayList<a_2>();
		for (DetectedLanguage language : detector.getProbabilities(text)) {
			results.add(new a_2(language));
		}
		return results;
	}
}
