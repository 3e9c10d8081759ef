/*
 * Rewrites a list of hyphen-separated locale codes in place so that each country part becomes its
 * lowercase two-letter form, then keeps the list in locales. Before the rewrite, resolveLocales
 * fetches three lookup maps from the application's GlobalState: languages by three-letter code,
 * countries by three-letter code, and continents by country. Any map that comes back null is built
 * and saved back, so the first call pays the build cost and later calls reuse the stored maps. Of
 * the three, only the country map is read by the rewrite loop.
 */
package app.locale;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import state.GlobalState;

public class LocaleCodeResolver {

    public String label;
    public String enginePackage;
    /**
     * After resolveLocales this is the same list object that was passed in, now rewritten, or null
     * when null was passed. It is null before the first call.
     */
    public ArrayList<String> locales;
    public Map<String, List<String>> voicesByLanguage;
    public Map<String, List<String>> countriesByLanguage;
    public Intent intent;


    /**
     * The context's application object must be a GlobalState or the cast throws
     * ClassCastException. A null list skips all map work and sets locales to null. The list is
     * modified in place, so the caller's own reference sees the rewritten codes.
     */
    public void resolveLocales(ArrayList<String> localeList, Context context) {
        if (localeList != null) {
            GlobalState gState = (GlobalState) context.getApplicationContext();
            Map<String, String> countriesByAlpha3Map, languagesByAlpha3Map;

            // Each map is cached in GlobalState and may be null on the first run. The null checks
            // below decide which ones to build.
            countriesByAlpha3Map = gState.getCountryLocaleMap();
            languagesByAlpha3Map = gState.getLangLocaleMap();
            Map<String, String> continentMap = gState.getCountryContinentMap();

            // create map of languages by three-letter code (value is the two-letter code)
            if (languagesByAlpha3Map == null) {

                // Many available locales share one language, such as several regional variants.
                // The same language always yields the same pair, so repeated puts overwrite a key
                // with an equal value and the map holds one entry per language.
                Locale[] languages = Locale.getAvailableLocales();
                // Sized to the number of locales, which bounds the number of distinct keys.
                languagesByAlpha3Map = new HashMap<>(languages.length);
                for (Locale tempLocale : languages) {
                    // Both sides are lowercased so lookups with lowercased input match, for
                    // example eng mapping to en. Per the Locale API, getISO3Language throws
                    // MissingResourceException when no three-letter code exists, which would abort
                    // the whole call.
                    languagesByAlpha3Map.put(tempLocale.getISO3Language().toLowerCase(), tempLocale.getLanguage().toLowerCase());
                }
                // Saving it means the next call finds a non-null map and skips this loop.
                gState.saveLangLocaleMap(languagesByAlpha3Map);
            }


            // create map of countries by three-letter code (value is the two-letter code)
            if (countriesByAlpha3Map == null) {

                // getISOCountries returns two-letter country codes. Each one is wrapped in a
                // Locale without a language only to read its three-letter country code.
                String[] countryCodes = Locale.getISOCountries();
                countriesByAlpha3Map = new HashMap<>(countryCodes.length);
                for (String tempCountry : countryCodes) {
                    Locale tempLocale = new Locale("", tempCountry);
                    // For example, DE stores the key deu with the value de. This is the map the
                    // rewrite loop below reads, so both sides are lowercased to match the loop's
                    // lowercased input.
                    countriesByAlpha3Map.put(tempLocale.getISO3Country().toLowerCase(), tempLocale.getCountry().toLowerCase());
                }
                // Saved so later calls reuse it instead of rebuilding.
                gState.saveCountryLocaleMap(countriesByAlpha3Map);
            }

            // create countries-by-continent map
            if (continentMap == null) {

                // A fixed table keyed by lowercase two-letter country code, in the same form as
                // the values of countriesByAlpha3Map, with two-letter continent codes as values,
                // for example de to eu and br to sa.
                continentMap = new HashMap<>();
                // A few keys, such as a1, a2 and o1 further down, map to -- instead of a
                // two-letter continent code.
                continentMap.put("a1", "--");
                continentMap.put("a2", "--");
                continentMap.put("ad", "eu");
                continentMap.put("ae", "as");
                continentMap.put("af", "as");
                continentMap.put("ag", "na");
                continentMap.put("ai", "na");
                continentMap.put("al", "eu");
                continentMap.put("am", "as");
                continentMap.put("an", "na");
                continentMap.put("ao", "af");
                continentMap.put("ap", "as");
                continentMap.put("aq", "an");
                continentMap.put("ar", "sa");
                continentMap.put("as", "oc");
                continentMap.put("at", "eu");
                continentMap.put("au", "oc");
                continentMap.put("aw", "na");
                continentMap.put("ax", "eu");
                continentMap.put("az", "as");
                continentMap.put("ba", "eu");
                continentMap.put("bb", "na");
                continentMap.put("bd", "as");
                continentMap.put("be", "eu");
                continentMap.put("bf", "af");
                continentMap.put("bg", "eu");
                continentMap.put("bh", "as");
                continentMap.put("bi", "af");
                continentMap.put("bj", "af");
                continentMap.put("bl", "na");
                continentMap.put("bm", "na");
                continentMap.put("bn", "as");
                continentMap.put("bo", "sa");
                continentMap.put("br", "sa");
                continentMap.put("bs", "na");
                continentMap.put("bt", "as");
                continentMap.put("bv", "an");
                continentMap.put("bw", "af");
                continentMap.put("by", "eu");
                continentMap.put("bz", "na");
                continentMap.put("ca", "na");
                continentMap.put("cc", "as");
                continentMap.put("cd", "af");
                continentMap.put("cf", "af");
                continentMap.put("cg", "af");
                continentMap.put("ch", "eu");
                continentMap.put("ci", "af");
                continentMap.put("ck", "oc");
                continentMap.put("cl", "sa");
                continentMap.put("cm", "af");
                continentMap.put("cn", "as");
                continentMap.put("co", "sa");
                continentMap.put("cr", "na");
                continentMap.put("cu", "na");
                continentMap.put("cv", "af");
                continentMap.put("cx", "as");
                continentMap.put("cy", "as");
                continentMap.put("cz", "eu");
                continentMap.put("de", "eu");
                continentMap.put("dj", "af");
                continentMap.put("dk", "eu");
                continentMap.put("dm", "na");
                continentMap.put("do", "na");
                continentMap.put("dz", "af");
                continentMap.put("ec", "sa");
                continentMap.put("ee", "eu");
                continentMap.put("eg", "af");
                continentMap.put("eh", "af");
                continentMap.put("er", "af");
                continentMap.put("es", "eu");
                continentMap.put("et", "af");
                continentMap.put("eu", "eu");
                continentMap.put("fi", "eu");
                continentMap.put("fj", "oc");
                continentMap.put("fk", "sa");
                continentMap.put("fm", "oc");
                continentMap.put("fo", "eu");
                continentMap.put("fr", "eu");
                continentMap.put("fx", "eu");
                continentMap.put("ga", "af");
                continentMap.put("gb", "eu");
                continentMap.put("gd", "na");
                continentMap.put("ge", "as");
                continentMap.put("gf", "sa");
                continentMap.put("gg", "eu");
                continentMap.put("gh", "af");
                continentMap.put("gi", "eu");
                continentMap.put("gl", "na");
                continentMap.put("gm", "af");
                continentMap.put("gn", "af");
                continentMap.put("gp", "na");
                continentMap.put("gq", "af");
                continentMap.put("gr", "eu");
                continentMap.put("gs", "an");
                continentMap.put("gt", "na");
                continentMap.put("gu", "oc");
                continentMap.put("gw", "af");
                continentMap.put("gy", "sa");
                continentMap.put("hk", "as");
                continentMap.put("hm", "an");
                continentMap.put("hn", "na");
                continentMap.put("hr", "eu");
                continentMap.put("ht", "na");
                continentMap.put("hu", "eu");
                continentMap.put("id", "as");
                continentMap.put("ie", "eu");
                continentMap.put("il", "as");
                continentMap.put("im", "eu");
                continentMap.put("in", "as");
                continentMap.put("io", "as");
                continentMap.put("iq", "as");
                continentMap.put("ir", "as");
                continentMap.put("is", "eu");
                continentMap.put("it", "eu");
                continentMap.put("je", "eu");
                continentMap.put("jm", "na");
                continentMap.put("jo", "as");
                continentMap.put("jp", "as");
                continentMap.put("ke", "af");
                continentMap.put("kg", "as");
                continentMap.put("kh", "as");
                continentMap.put("ki", "oc");
                continentMap.put("km", "af");
                continentMap.put("kn", "na");
                continentMap.put("kp", "as");
                continentMap.put("kr", "as");
                continentMap.put("kw", "as");
                continentMap.put("ky", "na");
                continentMap.put("kz", "as");
                continentMap.put("la", "as");
                continentMap.put("lb", "as");
                continentMap.put("lc", "na");
                continentMap.put("li", "eu");
                continentMap.put("lk", "as");
                continentMap.put("lr", "af");
                continentMap.put("ls", "af");
                continentMap.put("lt", "eu");
                continentMap.put("lu", "eu");
                continentMap.put("lv", "eu");
                continentMap.put("ly", "af");
                continentMap.put("ma", "af");
                continentMap.put("mc", "eu");
                continentMap.put("md", "eu");
                continentMap.put("me", "eu");
                continentMap.put("mf", "na");
                continentMap.put("mg", "af");
                continentMap.put("mh", "oc");
                continentMap.put("mk", "eu");
                continentMap.put("ml", "af");
                continentMap.put("mm", "as");
                continentMap.put("mn", "as");
                continentMap.put("mo", "as");
                continentMap.put("mp", "oc");
                continentMap.put("mq", "na");
                continentMap.put("mr", "af");
                continentMap.put("ms", "na");
                continentMap.put("mt", "eu");
                continentMap.put("mu", "af");
                continentMap.put("mv", "as");
                continentMap.put("mw", "af");
                continentMap.put("mx", "na");
                continentMap.put("my", "as");
                continentMap.put("mz", "af");
                continentMap.put("na", "af");
                continentMap.put("nc", "oc");
                continentMap.put("ne", "af");
                continentMap.put("nf", "oc");
                continentMap.put("ng", "af");
                continentMap.put("ni", "na");
                continentMap.put("nl", "eu");
                continentMap.put("no", "eu");
                continentMap.put("np", "as");
                continentMap.put("nr", "oc");
                continentMap.put("nu", "oc");
                continentMap.put("nz", "oc");
                continentMap.put("o1", "--");
                continentMap.put("om", "as");
                continentMap.put("pa", "na");
                continentMap.put("pe", "sa");
                continentMap.put("pf", "oc");
                continentMap.put("pg", "oc");
                continentMap.put("ph", "as");
                continentMap.put("pk", "as");
                continentMap.put("pl", "eu");
                continentMap.put("pm", "na");
                continentMap.put("pn", "oc");
                continentMap.put("pr", "na");
                continentMap.put("ps", "as");
                continentMap.put("pt", "eu");
                continentMap.put("pw", "oc");
                continentMap.put("py", "sa");
                continentMap.put("qa", "as");
                continentMap.put("re", "af");
                continentMap.put("ro", "eu");
                continentMap.put("rs", "eu");
                continentMap.put("ru", "eu");
                continentMap.put("rw", "af");
                continentMap.put("sa", "as");
                continentMap.put("sb", "oc");
                continentMap.put("sc", "af");
                continentMap.put("sd", "af");
                continentMap.put("se", "eu");
                continentMap.put("sg", "as");
                continentMap.put("sh", "af");
                continentMap.put("si", "eu");
                continentMap.put("sj", "eu");
                continentMap.put("sk", "eu");
                continentMap.put("sl", "af");
                continentMap.put("sm", "eu");
                continentMap.put("sn", "af");
                continentMap.put("so", "af");
                continentMap.put("sr", "sa");
                continentMap.put("st", "af");
                continentMap.put("sv", "na");
                continentMap.put("sy", "as");
                continentMap.put("sz", "af");
                continentMap.put("tc", "na");
                continentMap.put("td", "af");
                continentMap.put("tf", "an");
                continentMap.put("tg", "af");
                continentMap.put("th", "as");
                continentMap.put("tj", "as");
                continentMap.put("tk", "oc");
                continentMap.put("tl", "as");
                continentMap.put("tm", "as");
                continentMap.put("tn", "af");
                continentMap.put("to", "oc");
                continentMap.put("tr", "eu");
                continentMap.put("tt", "na");
                continentMap.put("tv", "oc");
                continentMap.put("tw", "as");
                continentMap.put("tz", "af");
                continentMap.put("ua", "eu");
                continentMap.put("ug", "af");
                continentMap.put("um", "oc");
                continentMap.put("us", "na");
                continentMap.put("uy", "sa");
                continentMap.put("uz", "as");
                continentMap.put("va", "eu");
                continentMap.put("vc", "na");
                continentMap.put("ve", "sa");
                continentMap.put("vg", "na");
                continentMap.put("vi", "na");
                continentMap.put("vn", "as");
                continentMap.put("vu", "oc");
                continentMap.put("wf", "oc");
                continentMap.put("ws", "oc");
                continentMap.put("ye", "as");
                continentMap.put("yt", "af");
                continentMap.put("za", "af");
                continentMap.put("zm", "af");
                continentMap.put("zw", "af");



                // Saved only when freshly built, as with the other two maps, so this table is
                // filled at most once while GlobalState keeps it.
                gState.saveCountryContinentMap(continentMap);

            }

            // rewrite each "language-country" code so that the country part is the two-letter country code
            int i = 0;
            // ArrayList.set replaces an element without a structural change, so writing entries
            // while the for-each iterator walks the list raises no
            // ConcurrentModificationException. The counter i follows the iterator's position.
            for (String locale : localeList) {
                // Only the country part is mapped, while the language part is kept as given and
                // just lowercased. Each entry needs at least one hyphen, or the index 1 below
                // throws ArrayIndexOutOfBoundsException, and any text after a second hyphen is
                // dropped.
                String language = locale.split("-")[0].toLowerCase();
                String country = locale.split("-")[1].toLowerCase();
                // For example, eng-USA splits into eng and usa, the map returns us, and the entry
                // becomes eng-us. A country code missing from the map makes get return null, which
                // string concatenation writes as the text null.
                localeList.set(i, language + "-" + countriesByAlpha3Map.get(country));
                i++;
            }
        }
        // Stores the reference itself, not a copy, so later changes to the caller's list show
        // through getLocales.
        this.locales = localeList;
    }


    /**
     * Returns null until resolveLocales has run with a non-null list.
     */
    public ArrayList<String> getLocales() {
        return locales;
    }
}
