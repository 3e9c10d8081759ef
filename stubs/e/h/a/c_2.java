// Stand-in for the obfuscated name of com.optimaize.langdetect.LanguageDetectorBuilder
// (language-detector 0.6): hands on to a real builder.
package e.h.a;

import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.profiles.LanguageProfile;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {

	public final LanguageDetectorBuilder builder;

	/** LanguageDetectorBuilder.create(NgramExtractor) */
	public c_2(e.h.a.c.b_2 ngramExtractor) {
		this.builder = LanguageDetectorBuilder.create(ngramExtractor.extractor);
	}

	/** withProfiles */
	public c_2 a(List<e.h.a.d.a_2> profiles) {
		List<LanguageProfile> real = new ArrayList<LanguageProfile>();
		for (e.h.a.d.a_2 profile : profiles) {
			real.add(profile.profile);
		}
		builder.withProfiles(real);
		return this;
	}

	/** build() */
	public b_2 a() {
		return new e_2(builder.build());
	}
}
