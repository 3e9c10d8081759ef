// Stand-in for the obfuscated name of com.optimaize.langdetect.DetectedLanguage
// (language-detector 0.6): a locale and its probability.
package e.h.a;

import com.optimaize.langdetect.DetectedLanguage;

public final class a_2 {

	/** locale */
	public final e.h.a.b.a_2 a;
	/** probability, 0..1 */
	public final double b;

	public a_2(DetectedLanguage language) {
		this.a = new e.h.a.b.a_2(language.getLocale());
		this.b = language.getProbability();
	}

	@Override
	public String toString() {
		return a + ":" + b;
	}
}
