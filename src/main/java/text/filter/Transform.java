/*
 * Single-method text transformation that takes any character sequence and returns the result as a
 * String.
 */
package text.filter;

public interface Transform {

	String apply(CharSequence in);
	
}
