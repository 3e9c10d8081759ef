// Stand-in for FirebaseRemoteConfig's fetch continuation (obfuscated name e.d.d.i.l_2; a = the single
// instance): a successful fetch becomes a Task<Void> that succeeds.
package e.d.d.i;

import com.google.android.gms.internal.firebase_remote_config.zzeo;

import e.d.b.a.l.Tasks;
import e.d.b.a.l.g_2;
import e.d.b.a.l.h_2;

public final class l_2 implements g_2<zzeo, Void> {

	public static final l_2 a = new l_2();

	private l_2() {
	}

	@Override
	public h_2<Void> a(zzeo fetchResponse) {
		return Tasks.forResult(null);
	}
}
