/*
 * Runs the first-run welcome pager: a ViewPager of five slide layouts with a row of dots,
 * Back/Next buttons and listener objects from the welcome package that get this activity passed
 * in. The adapter offers only navStep pages, so later slides unlock only as onResume and
 * updateRememberView see setup steps done in GlobalState and raise navStep. A local broadcast
 * receiver turns "button" events into a highlighted label and a styled toast. The public static
 * helpers read and write the activity's fields for other classes, and onDestroy sends
 * "disable_test_mode" to MainHandlerService.
 */
package init;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialogs.MenuFolder;

import com.alnevo.btbut.MainHandlerService;
import com.alnevo.sbh2.R;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import state.GlobalState;

import welcome.FirstPageRunnable;
import welcome.NextSlideListener;
import welcome.PreviousSlideListener;
import welcome.WelcomePageChangeListener;

import java.util.Locale;

public class WelcomeActivity extends AppCompatActivity {

	public ViewPager viewPager;
	public Button btnSkip, btnNext;
	public Intent serviceIntent;
	public GlobalState globalState;
	public DataReceiver dataReceiver;
	public SharedPreferences prefs;
	public Context appContext;
	public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	public String language;
	/**
	 * currentSlide is an index into slideLayouts that onResume uses to pick its check; navStep is
	 * the page count the adapter reports.
	 */
	public int currentSlide, navStep;

	/**
	 * Built during field initialisation, so the listener gets this activity before onCreate has
	 * set any views.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new WelcomePageChangeListener(this);

	/** Layouts of the welcome slides, in order. */
	public int[] slideLayouts;
	public TextView[] dotViews;
	public LinearLayout dotsLayout;
	public SlidePagerAdapter pagerAdapter;

	/**
	 * Reads the "data" and "type" extras and acts only when type is "button"; a missing type gives
	 * null and the NullPointerException is swallowed, so bad broadcasts are ignored.
	 */
	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String data = intent.getStringExtra("data");
				String type = intent.getStringExtra("type");

				if (type.equals("button")) {
					showReceivedData(data);
				}

			} catch (Exception e) {

			}

		}
	}

	/**
	 * Builds one styled TextView as the toast body, then the matching action recolours a label on
	 * the current slide and shows the toast; an action matching none of the five cases shows
	 * nothing.
	 */
	public final void showReceivedData(String buttonAction) {
		Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		TextView tv = new TextView(this);
		tv.setBackgroundColor(getResources()
				.getColor(R.color.buttons_grey));
		tv.setTextColor(getResources()
				.getColor(R.color.bg_screen_pale_org));
		tv.setTextSize(20);
		tv.setPadding(15, 15, 15, 15);

		// The actions are distinct strings, so at most one of these independent if blocks runs per
		// call.
		if (buttonAction.equals("play")
				|| buttonAction.equals("pause")) {
			TextView tvIcon = findViewById(R.id.tvPlayLabel);
			tvIcon.setTextColor(getResources().getColor(
					R.color.buttons_orange));

			tv.setText(getString(R.string.received_play));
			ui.view.style.ViewStyler.style(tv);

			toast.setView(tv);
			toast.show();

		}

		if (buttonAction.equals("prev")) {
			TextView tvIcon = findViewById(R.id.tvPrevLabel);
			tvIcon.setTextColor(getResources().getColor(
					R.color.buttons_orange));

			tv.setText(getString(R.string.received_prev));
			ui.view.style.ViewStyler.style(tv);

			toast.setView(tv);
			toast.show();
		}

		if (buttonAction.equals("next")) {
			TextView tvIcon = findViewById(R.id.tvNextLabel);
			tvIcon.setTextColor(getResources().getColor(
					R.color.buttons_orange));

			tv.setText(getString(R.string.received_next));
			ui.view.style.ViewStyler.style(tv);

			toast.setView(tv);
			toast.show();
		}

		// Volume down lights the same label as "prev", and volume up below lights the "next"
		// label.
		if (buttonAction.equals("voldn")) {
			TextView tvIcon = findViewById(R.id.tvPrevLabel);
			tvIcon.setTextColor(getResources().getColor(
					R.color.buttons_orange));
			tv.setText(getString(R.string.received_voldn));
			ui.view.style.ViewStyler.style(tv);

			toast.setView(tv);
			toast.show();
		}

		if (buttonAction.equals("volup")) {
			TextView tvIcon = findViewById(R.id.tvNextLabel);
			tvIcon.setTextColor(getResources().getColor(
					R.color.buttons_orange));

			tv.setText(getString(R.string.received_volup));
			ui.view.style.ViewStyler.style(tv);

			toast.setView(tv);
			toast.show();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter's getCount() returns navStep, so only the first two slides can be reached until the
		// TTS step is done.
		navStep = 2;
		Fabric.with(this, new Crashlytics());
		appContext = this;

		serviceIntent = new Intent(this, MainHandlerService.class);

		// The cast only works if the manifest's Application class is GlobalState.
		globalState = ((GlobalState) getApplicationContext());

		dataReceiver = new DataReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(dataReceiver,
				new IntentFilter("welcomeInitData"));

		SharedPreferences sP = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		language = sP.getString("language", "default");
		// "default" keeps the system locale; any other stored code overrides it before
		// setContentView, so the layouts inflate with the chosen language.
		if (!language.equals("default")) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}

		// Must run before the findViewById calls below, which would otherwise return null.
		setContentView(R.layout.activity_welcome);

		viewPager = findViewById(R.id.view_pager);
		dotsLayout = findViewById(R.id.layoutDots);
		btnSkip = findViewById(R.id.btn_skip);
		btnNext = findViewById(R.id.btn_next);

		// layouts of all welcome sliders add new views if needed
		slideLayouts = new int[] { R.layout.welcome_slide_explain_sbh,
				R.layout.welcome_slide_set_tts,
				R.layout.welcome_slide_set_menu,
				R.layout.welcome_slide_set_voicedial,
				R.layout.welcome_slide_moreonthego };

		// adding bottom dots
		buildDots(0);

		// Created after slideLayouts is filled, since instantiateItem indexes that array.
		pagerAdapter = new SlidePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);

		btnSkip.setOnClickListener(new PreviousSlideListener(this));

		btnNext.setOnClickListener(new NextSlideListener(this));

		viewPager.setCurrentItem(0);
		// Posting defers FirstPageRunnable until the pager has been laid out.
		viewPager.post(new FirstPageRunnable(this));
	}

	/**
	 * One dot per slide is drawn whatever navStep is, and both colour arrays are indexed by
	 * currentPage, so each needs at least as many entries as slideLayouts; for currentPage 2,
	 * every dot gets colorsInactive[2] and dot 2 then gets colorsActive[2].
	 */
	public final void buildDots(int currentPage) {

		dotViews = new TextView[slideLayouts.length];

		int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
		int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

		// Clearing first keeps repeated calls from piling up dots.
		dotsLayout.removeAllViews();
		for (int i = 0; i < dotViews.length; i++) {
			dotViews[i] = new TextView(this);
			dotViews[i].setText(Html.fromHtml("&#8226;"));
			dotViews[i].setTextSize(35);
			dotViews[i].setTextColor(colorsInactive[currentPage]);
			dotsLayout.addView(dotViews[i]);
		}

		if (dotViews.length > 0)
			dotViews[currentPage].setTextColor(colorsActive[currentPage]);
	}

	/**
	 * getCount() returns navStep, so only pages below navStep are offered. Views are compared by identity
	 * and removed from the container when released.
	 */
	public class SlidePagerAdapter extends PagerAdapter {
		public LayoutInflater inflater;

		@Override
		public int getCount() {
			// Raising navStep (2 to 3 to 4, then 5) and calling notifyDataSetChanged extends how
			// far the user can swipe.
			return navStep;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

		/**
		 * position stays below navStep, and navStep never exceeds slideLayouts.length, so the
		 * index is in range.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(slideLayouts[position], container, false);
			container.addView(view);
			return view;
		}
	}

	/**
	 * Tries the vnd.youtube scheme first and falls back to the web URL when no activity handles
	 * it; if neither has a handler, the second ActivityNotFoundException reaches the caller.
	 */
	public static void openYoutube(Context context, String id) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
		Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			context.startActivity(webIntent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		serviceIntent.putExtra("todo", "disable_test_mode");
		startService(serviceIntent);

		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);
		} catch (Exception e1) {
		}

		// prefs is null unless setPrefs was called, so the resulting exception is swallowed here.
		try {
			prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		} catch (Exception e) {
		}
	}

	/***
	 * Refreshes the status icon of the current slide and lets the user go
	 * on once the step of that slide is done.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Each block compares the current slide's layout id, so only the check for the visible
			// slide runs.
			if (slideLayouts[currentSlide] == R.layout.welcome_slide_set_tts) {
				TextView tvIcon = findViewById(R.id.tvIcon_tts);

				// At least one TTS config item counts as done: the icon turns orange, Next shows
				// and the third slide opens.
				if (globalState.getTtsConfig().items.size() > 0) {
					tvIcon.setTextColor(getResources().getColor(R.color.buttons_orange));
					btnNext.setVisibility(View.VISIBLE);
					navStep = 3;
					pagerAdapter.notifyDataSetChanged();
				} else {
					tvIcon.setTextColor(getResources().getColor(R.color.buttons_grey));
					btnNext.setVisibility(View.INVISIBLE);
				}
			}

			if (slideLayouts[currentSlide] == R.layout.welcome_slide_set_menu) {
				TextView tvIcon = findViewById(R.id.tvIcon_menu);

				MenuFolder items = globalState.getMenuRoot();

				if (items.children.size() > 0) {
					tvIcon.setTextColor(getResources().getColor(
							R.color.buttons_orange));
					btnNext.setVisibility(View.VISIBLE);
					// A non-empty menu root opens the fourth slide and also clears the first-run
					// flag.
					navStep = 4;
					pagerAdapter.notifyDataSetChanged();
					globalState.setFirstRun(false);
				} else {
					tvIcon.setTextColor(getResources().getColor(
							R.color.buttons_grey));
					btnNext.setVisibility(View.INVISIBLE);

				}
			}

			if (slideLayouts[currentSlide] == R.layout.welcome_slide_set_voicedial) {
				TextView tvIcon = findViewById(R.id.tvIcon_voiced);
				// The voice dial slide only recolours its icon and leaves navStep alone.
				if (globalState.isVoiceCommandInited()) {
					tvIcon.setTextColor(getResources().getColor(
							R.color.buttons_orange));
				} else {
					tvIcon.setTextColor(getResources().getColor(
							R.color.buttons_grey));
				}
			}

		} catch (Exception e1) {
			String toShow = "welcome on resume crashed " + e1.toString();
			// Any failure here is reported to Crashlytics instead of crashing the activity.
			Crashlytics.logException(e1);
		}

	}

	/**
	 * With button remapping on, the text turns orange; otherwise a connected Bluetooth headset
	 * with A2DP or a wired headset gives grey text. Both cases set navStep to slideLayouts.length
	 * (5), opening every slide. With no headset, the text is hidden and navStep stays unchanged.
	 */
	public static void updateRememberView(WelcomeActivity activity, TextView tv, TextView icon) {
		if (activity.globalState.isButtonRemapping()) {
			tv.setText(activity.getString(R.string.slide_rem_enb));
			tv.setTextColor(activity.getResources().getColor(R.color.buttons_orange));
			tv.setVisibility(View.VISIBLE);
			icon.setTextColor(activity.getResources().getColor(R.color.buttons_orange));
			activity.navStep = activity.slideLayouts.length;
			activity.pagerAdapter.notifyDataSetChanged();
			activity.btnNext.setVisibility(View.VISIBLE);

		} else {
			if ((activity.globalState.isHeadsetConnected()
					&& activity.globalState.isA2dpConnected())
					|| activity.globalState.isWiredConnected()) {
				tv.setText(activity.getString(R.string.slide_rem_dis));
				tv.setTextColor(activity.getResources().getColor(R.color.buttons_grey));
				tv.setVisibility(View.VISIBLE);
				icon.setTextColor(activity.getResources().getColor(R.color.buttons_grey));
				activity.navStep = activity.slideLayouts.length;
				activity.pagerAdapter.notifyDataSetChanged();
				activity.btnNext.setVisibility(View.VISIBLE);

			} else {
				tv.setVisibility(View.GONE);

			}
		}

		// Runs in all three branches, including the hidden one.
		ui.view.style.ViewStyler.style(tv);
	}

	/**
	 * Clears the first-run flag before finishing, just as onResume does once the menu step is
	 * done.
	 */
	public static void disableAndFinish(WelcomeActivity activity) {
		activity.globalState.setFirstRun(false);
		activity.finish();
	}

	/**
	 * The result is not clamped, so it can be -1 on the first page or past getCount on the last.
	 */
	public static int offsetCurrentItem(WelcomeActivity activity, int offset) {
		return activity.viewPager.getCurrentItem() + offset;
	}

	/**
	 * Like the other setters here, stores the value and returns it, so a caller can assign and use
	 * it in one expression.
	 */
	public static SharedPreferences.OnSharedPreferenceChangeListener setPrefsListener(WelcomeActivity activity,
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		activity.prefsListener = listener;
		return listener;
	}

	public static SharedPreferences setPrefs(WelcomeActivity activity, SharedPreferences preferences) {
		activity.prefs = preferences;
		return preferences;
	}

	public static GlobalState getGlobalState(WelcomeActivity activity) {
		return activity.globalState;
	}

	public static void rebuildDots(WelcomeActivity activity, int currentPage) {
		activity.buildDots(currentPage);
	}

	public static void dispatchReceivedData(WelcomeActivity activity, String buttonAction) {
		activity.showReceivedData(buttonAction);
	}

	/**
	 * onResume reads this value to choose which slide's status to refresh.
	 */
	public static int setCurrentSlide(WelcomeActivity activity, int slide) {
		activity.currentSlide = slide;
		return slide;
	}

	public static Intent getServiceIntent(WelcomeActivity activity) {
		return activity.serviceIntent;
	}

	public static ViewPager getViewPager(WelcomeActivity activity) {
		return activity.viewPager;
	}

	/**
	 * Does not call notifyDataSetChanged, so the pager keeps the old page count until the caller
	 * does.
	 */
	public static int setNavStep(WelcomeActivity activity, int step) {
		activity.navStep = step;
		return step;
	}

	public static SharedPreferences.OnSharedPreferenceChangeListener getPrefsListener(WelcomeActivity activity) {
		return activity.prefsListener;
	}

	public static SharedPreferences getPrefs(WelcomeActivity activity) {
		return activity.prefs;
	}

	public static int[] getSlideLayouts(WelcomeActivity activity) {
		return activity.slideLayouts;
	}

	public static Button getBtnNext(WelcomeActivity activity) {
		return activity.btnNext;
	}

	public static Button getBtnSkip(WelcomeActivity activity) {
		return activity.btnSkip;
	}

	public static Context getAppContext(WelcomeActivity activity) {
		return activity.appContext;
	}

	/**
	 * Returns the page count the adapter currently reports.
	 */
	public static int getNavStep(WelcomeActivity activity) {
		return activity.navStep;
	}

	public static SlidePagerAdapter getPagerAdapter(WelcomeActivity activity) {
		return activity.pagerAdapter;
	}
}
