// Stand-in for the obfuscated name of android.support.v7.app.AlertDialog (appcompat-v7 28): only its
// Builder (a_2) is used. The builder keeps its settings in field a, and a() builds a real
// android.support.v7.app.AlertDialog from them.
package b.b.h.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public final class l_2 {

	private l_2() {
	}

	/** AlertDialog.Builder */
	public static class a_2 {

		/** the dialog settings (AlertController.AlertParams) */
		public final Params a;

		public a_2(Context context) {
			a = new Params(context);
		}

		/** create(): a real AlertDialog with the settings held in a */
		public AlertDialog a() {
			final AlertDialog.Builder builder = new AlertDialog.Builder(a.context);
			if (a.h != null) builder.setMessage(a.h);
			if (a.i != null) builder.setPositiveButton(a.i, a.k);
			if (a.l != null) builder.setNegativeButton(a.l, a.n);
			builder.setCancelable(a.r);
			if (a.t != null) builder.setOnDismissListener(a.t);
			return builder.create();
		}
	}

	/** AlertController.AlertParams: only the settings the app sets */
	public static class Params {
		public final Context context;
		/** message */
		public CharSequence h;
		/** positive (OK) button text */
		public CharSequence i;
		/** positive button listener */
		public DialogInterface.OnClickListener k;
		/** negative (cancel) button text */
		public CharSequence l;
		/** negative button listener */
		public DialogInterface.OnClickListener n;
		/** cancelable; true unless set */
		public boolean r = true;
		/** dismiss listener */
		public DialogInterface.OnDismissListener t;

		public Params(Context context) {
			this.context = context;
		}
	}
}
