// Stand-in for com.google.android.gms.tasks.SuccessContinuation (obfuscated name e.d.b.a.l.g_2):
// a(result) = then(result), giving the task that continues a successful one.
package e.d.b.a.l;

public interface g_2<T, R> {

	h_2<R> a(T result) throws Exception;
}
