// Stand-in for the obfuscated name of com.optimaize.langdetect.profiles.LanguageProfileReader
// (language-detector 0.6): hands on to a real reader.
package e.h.a.d;

import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.profiles.LanguageProfile;
import com.optimaize.langdetect.profiles.LanguageProfileReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class c_2 {

	public final LanguageProfileReader reader = new LanguageProfileReader();

	/** readBuiltIn(Collection<LdLocale>): the profiles shipped in the library for those languages */
	public List<a_2> a(List<e.h.a.b.a_2> languages) throws IOException {
		List<LdLocale> locales = new ArrayList<LdLocale>();
		for (e.h.a.b.a_2 language : languages) {
			locales.add(language.locale);
		}
		List<a_2> profiles = new ArrayList<a_2>();
		for (LanguageProfile profile : reader.readBuiltIn(locales)) {
			profiles.add(new a_2(profile));
		}
		return profiles;
	}
}
