// Stand-in for the obfuscated name of com.github.angads25.filepicker.view.FilePickerDialog
// (filepicker 1.1.1): the real dialog, with the title (l) and selection listener (g) kept in
// fields as the app sets them.
package e.c.a.a.d;

import android.content.Context;

import com.github.angads25.filepicker.view.FilePickerDialog;

public class d_2 extends FilePickerDialog {

	/** title text; a() shows it */
	public String l;
	/** selection listener, read when the user picks */
	public e.c.a.a.a.a_2 g;

	public d_2(Context context, e.c.a.a.b.a_2 properties) {
		super(context, properties.toDialogProperties());
		setDialogSelectionListener(files -> {
			if (g != null) g.a(files);
		});
	}

	/** applies the title held in l */
	public void a() {
		setTitle(l);
	}
}
