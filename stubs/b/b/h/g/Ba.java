// Stand-in for b.b.h.g.Ba, an appcompat-v7 widget class (package android.support.v7.widget) under a
// short name whose real class the code does not show. util.helpers.CompatHelpers.appendBaValue only takes one
// and appends what i() gives; nothing in the app makes or passes one.
package b.b.h.g;

public abstract class Ba {

	public abstract Object i();
}
