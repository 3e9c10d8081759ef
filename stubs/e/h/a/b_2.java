// Stand-in for the obfuscated name of com.optimaize.langdetect.LanguageDetector (language-detector 0.6):
// the type the app keeps its detector in; the detector itself is an e_2.
package e.h.a;

public interface b_2 {
}
