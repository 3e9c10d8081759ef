// Stand-in for the obfuscated name of com.optimaize.langdetect.i18n.LdLocale (language-detector 0.6):
// wraps a real LdLocale; field a is its language code.
package e.h.a.b;

import com.optimaize.langdetect.i18n.LdLocale;

public final class a_2 {

	public final LdLocale locale;
	/** getLanguage() */
	public final String a;

	public a_2(LdLocale locale) {
		this.locale = locale;
		this.a = locale.getLanguage();
	}

	/** fromString */
	public static a_2 a(String string) {
		return new a_2(LdLocale.fromString(string));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof a_2 && locale.equals(((a_2) other).locale);
	}

	@Override
	public int hashCode() {
		return locale.hashCode();
	}

	@Override
	public String toString() {
		return locale.toString();
	}
}
