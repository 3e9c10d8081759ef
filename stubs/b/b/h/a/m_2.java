// Stand-in for the obfuscated name of android.support.v7.app.AppCompatActivity (appcompat-v7 28):
// the app's activities extend it and call only the real AppCompatActivity members.
package b.b.h.a;

import android.support.v7.app.AppCompatActivity;

public class m_2 extends AppCompatActivity {
}
