package text.filter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Removes characters of scripts that are rare compared with the text's most frequent script.
 */
public class MinorScriptFilter implements Transform {
	
	/** share of the most frequent script's count at or below which another script is dropped */
	public final double threshold;
	
	public MinorScriptFilter(double threshold) {
		this.threshold = threshold;
	}

	@Override public String apply(CharSequence in) {
		Map<Character.UnicodeScript,Long> stats = new HashMap<>();
		Character.UnicodeScript lastMainstreamUsedScript = null;
		for (int i=0; i<in.length(); i++) {
			char c = in.charAt(i);
			Character.UnicodeScript scr = Character.UnicodeScript.of(c);
			switch (scr) {
				case UNKNOWN:
				case COMMON:
					//ignore these, they are puctuation and numbers etc
					break;
				case INHERITED:
					// Combining marks count toward the script they follow; marks before any script
					// letter are not counted.
					if (lastMainstreamUsedScript!=null) countScript(stats, lastMainstreamUsedScript);
					break;
				default:
					lastMainstreamUsedScript = scr;
					countScript(stats, scr);
			}
		}

		if (stats.size()<=1) return in.toString();  //no scripts or only a single one: nothing to filter out

		long maxVal = 0;
		for (long count : stats.values()) if (count>maxVal) maxVal = count;

		Set<Character.UnicodeScript> exclude = new HashSet<>();
		for (Map.Entry<Character.UnicodeScript,Long> e : stats.entrySet()) {
			// Scripts tied for the top count are always kept. Example: counts 100 and 5 with
			// threshold 0.1 give 0.05, so the second script is dropped.
			if (e.getValue()!=maxVal && e.getValue()/(double)maxVal <= threshold) {
				exclude.add(e.getKey());
			}
		}

		if (exclude.isEmpty()) {
			return in.toString();
		}
		StringBuilder s = new StringBuilder();
		Character.UnicodeScript prev = null;		
		for (int i=0; i<in.length(); i++) {
			char c = in.charAt(i);
			Character.UnicodeScript scr = Character.UnicodeScript.of(c);
			// A dropped mark does not update prev, so a whole run of marks after an excluded
			// letter is removed.
			if (scr == Character.UnicodeScript.INHERITED && exclude.contains(prev)) {
				//combining marks following an excluded script are dropped too
			} else {
				if (!exclude.contains(scr)) s.append(c);
				prev = scr;
			}
		}
		return s.toString();
	}

	public final void countScript(Map<Character.UnicodeScript, Long> stats, Character.UnicodeScript scr) {
		Long cnt = stats.get(scr);
		stats.put(scr, cnt==null ? 1 : cnt+1);
	}
}
