// Stand-in for com.google.android.gms.tasks.OnCompleteListener (obfuscated name e.d.b.a.l.c_2):
// a(task) = onComplete(task).
package e.d.b.a.l;

public interface c_2<T> {

	void a(h_2<T> task);
}
