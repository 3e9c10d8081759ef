// Stand-in for the obfuscated name of com.optimaize.langdetect.profiles.LanguageProfile
// (language-detector 0.6): wraps a real profile.
package e.h.a.d;

import com.optimaize.langdetect.profiles.LanguageProfile;

public final class a_2 {

	public final LanguageProfile profile;

	public a_2(LanguageProfile profile) {
		this.profile = profile;
	}
}
