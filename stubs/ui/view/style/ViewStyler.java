// Stand-in for the icon-label styling helper the app calls as ViewStyler.style; its library is
// unknown. This one sets the label's typeface to bold.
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
