// Stand-in for com.google.android.gms.tasks.TaskExecutors (obfuscated name e.d.b.a.l.j_2):
// a = MAIN_THREAD, an executor that posts to the main looper.
package e.d.b.a.l;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class j_2 {

	public static final Executor a = new Executor() {

		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void execute(Runnable command) {
			handler.post(command);
		}
	};

	private j_2() {
	}
}
