// Stand-in for the obfuscated name of Gson's TypeToken: the same class as e.d.e.c.TypeToken.
package e.d.e.c;

public class a_2<T> extends TypeToken<T> {

	protected a_2() {
		super();
	}
}
