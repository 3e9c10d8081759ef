// Stand-in for the obfuscated name of android.support.v4.view.PagerAdapter (support-v4 28): maps the
// real adapter methods the ViewPager calls onto the obfuscated ones the app's adapter overrides.
package b.b.g.j;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class n_2 extends PagerAdapter {

	/** getCount */
	public abstract int a();

	/** isViewFromObject */
	public abstract boolean a(View view, Object object);

	/** destroyItem */
	public abstract void a(ViewGroup container, int position, Object object);

	/** notifyDataSetChanged */
	public final void b() {
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return a();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return a(view, object);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		a(container, position, object);
	}
}
