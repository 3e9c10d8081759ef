// Stand-in for the obfuscated name of com.github.angads25.filepicker.controller.DialogSelectionListener
// (filepicker 1.1.1).
package e.c.a.a.a;

public interface a_2 {

	/** onSelectedFilePaths */
	void a(String[] files);
}
