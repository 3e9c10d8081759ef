// Stand-in for the obfuscated name of android.support.v4.app.FragmentActivity (support-v4 28): the
// app's activities extend it and call only the real FragmentActivity members.
package b.b.g.a;

import android.support.v4.app.FragmentActivity;

public class l_2 extends FragmentActivity {
}
