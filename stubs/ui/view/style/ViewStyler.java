// Stand-in for the icon-label styling helper the app calls under two names (ViewStyler.style and the
// obfuscated e.f.a.a_2.a); its library is unknown. This one sets the label's typeface to bold.
package ui.view.style;

import android.graphics.Typeface;
import android.widget.TextView;

public final class ViewStyler {

	private ViewStyler() {
	}

	public static void style(TextView view) {
		view.setTypeface(view.getTypeface(), Typeface.BOLD);
	}
}
