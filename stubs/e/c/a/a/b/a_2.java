// Stand-in for the obfuscated name of com.github.angads25.filepicker.model.DialogProperties
// (filepicker 1.1.1): the same settings, which d_2 hands on to a real DialogProperties.
package e.c.a.a.b;

import com.github.angads25.filepicker.model.DialogProperties;

import java.io.File;

public class a_2 {

	/** selection_mode */
	public int a;
	/** selection_type */
	public int b;
	/** root */
	public File c;
	/** error_dir */
	public File d;
	/** offset */
	public File e;
	/** extensions */
	public String[] f;

	/** starts with the library's own defaults */
	public a_2() {
		DialogProperties defaults = new DialogProperties();
		a = defaults.selection_mode;
		b = defaults.selection_type;
		c = defaults.root;
		d = defaults.error_dir;
		e = defaults.offset;
		f = defaults.extensions;
	}

	public DialogProperties toDialogProperties() {
		DialogProperties properties = new DialogProperties();
		properties.selection_mode = a;
		properties.selection_type = b;
		properties.root = c;
		properties.error_dir = d;
		properties.offset = e;
		properties.extensions = f;
		return properties;
	}
}
