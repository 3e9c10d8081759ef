package welcome;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.alnevo.sbh2.R;

import init.WelcomeActivity;

import state.GlobalState;

/**
 * Buttons admin at bottom next to skip and next buttons
 */
public class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Owning activity. The click listeners and the preference listener created here reach it
     * through this field.
     */
    public final WelcomeActivity activity;

    public WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll progress is not used; only the final page selection changes the UI.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * FirstPageRunnable also calls this directly with position 0. The position indexes both the
     * slide layout array and the button color array.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            // Holds one text color per slide, applied to both bottom buttons at the end.
            final int[] buttonsArray = activity.getResources().getIntArray(R.array.array_buttons);

            // Redraws the dots for the new position.
            WelcomeActivity.rebuildDots(activity, position);
            WelcomeActivity.setCurrentSlide(activity, position);

            // Removes the listener left by an earlier visit to the enable-remap slide, so status
            // updates stop once that slide is left. Coming back to that slide registers a fresh
            // listener, so listeners do not stack. Any exception from this call, for example when
            // nothing is stored yet, is ignored.
            try {
                WelcomeActivity.getPrefs(activity).unregisterOnSharedPreferenceChangeListener(WelcomeActivity.getPrefsListener(activity));
            } catch (Exception e) {
            }

            // Default for every slide. Only the headset-check branch changes it, so leaving that
            // slide turns test mode back off.
            String todo = "disable_test_mode";

            // show start button
            if (WelcomeActivity.getSlideLayouts(activity)[position] == R.layout.welcome_slide_moreonthego) {
                // On the more-on-the-go slide, Next becomes Start and Skip becomes Prev, and both
                // stay visible.
                WelcomeActivity.getBtnNext(activity).setText(activity.getString(R.string.start));
                WelcomeActivity.getBtnNext(activity).setVisibility(View.VISIBLE);
                WelcomeActivity.getBtnSkip(activity).setText(activity.getString(R.string.prev));
                WelcomeActivity.getBtnSkip(activity).setVisibility(View.VISIBLE);

                // activate some things for the demo video slide
            } else if (WelcomeActivity.getSlideLayouts(activity)[position] == R.layout.welcome_slide_explain_sbh) {
                WelcomeActivity.getBtnNext(activity).setText(activity.getString(R.string.next));
                WelcomeActivity.getBtnNext(activity).setVisibility(View.VISIBLE);
                WelcomeActivity.getBtnSkip(activity).setText(activity.getString(R.string.skip));
                // Skip is set to INVISIBLE rather than GONE, so it still keeps its place in the
                // button row.
                WelcomeActivity.getBtnSkip(activity).setVisibility(View.INVISIBLE);

                ((Button) activity.findViewById(R.id.btSHADemo)).setOnClickListener(new ShaDemoClickListener(this));
                ((Button) activity.findViewById(R.id.btSHASetup)).setOnClickListener(new ShaSetupClickListener(this));

                // button to start TTS engine choosing
            } else if (WelcomeActivity.getSlideLayouts(activity)[position] == R.layout.welcome_slide_set_tts) {
                ((Button) activity.findViewById(R.id.btSetTTS)).setOnClickListener(new SetTtsClickListener(this));

                WelcomeActivity.getBtnNext(activity).setText(activity.getString(R.string.next));
                // Next is hidden while Skip, relabelled Prev, stays visible, so from this slide
                // the bottom row can only go back.
                WelcomeActivity.getBtnNext(activity).setVisibility(View.INVISIBLE);

                WelcomeActivity.getBtnSkip(activity).setText(activity.getString(R.string.prev));
                WelcomeActivity.getBtnSkip(activity).setVisibility(View.VISIBLE);

                // button to start the menu activity
            } else if (WelcomeActivity.getSlideLayouts(activity)[position] == R.layout.welcome_slide_set_menu) {
                ((Button) activity.findViewById(R.id.btSetMenu)).setOnClickListener(new SetMenuClickListener(this));

                WelcomeActivity.getBtnNext(activity).setText(activity.getString(R.string.next));
                WelcomeActivity.getBtnNext(activity).setVisibility(View.INVISIBLE);

                WelcomeActivity.getBtnSkip(activity).setText(activity.getString(R.string.prev));
                WelcomeActivity.getBtnSkip(activity).setVisibility(View.VISIBLE);

                // button to start voice assistant remapping
            } else if (WelcomeActivity.getSlideLayouts(activity)[position] == R.layout.welcome_slide_set_voicedial) {
                ((Button) activity.findViewById(R.id.btSetAssistant)).setOnClickListener(new VoiceAssistantClickListener(this));

                WelcomeActivity.getBtnNext(activity).setText(activity.getString(R.string.next));
                // Next stays hidden until VoiceAssistantClickListener reveals it after launching
                // the voice-command intent.
                WelcomeActivity.getBtnNext(activity).setVisibility(View.INVISIBLE);

                WelcomeActivity.getBtnSkip(activity).setText(activity.getString(R.string.prev));
                WelcomeActivity.getBtnSkip(activity).setVisibility(View.VISIBLE);

                // start service test mode on headset check slide
            } else if (WelcomeActivity.getSlideLayouts(activity)[position] == R.layout.welcome_slide_check_headset) {
                // Only this slide asks the service to enable test mode.
                todo = "enable_test_mode";

                WelcomeActivity.getBtnNext(activity).setText(activity.getString(R.string.next));
                WelcomeActivity.getBtnNext(activity).setVisibility(View.VISIBLE);

                WelcomeActivity.getBtnSkip(activity).setText(activity.getString(R.string.prev));
                WelcomeActivity.getBtnSkip(activity).setVisibility(View.VISIBLE);

                // final slide => change next button to start button
            } else if (WelcomeActivity.getSlideLayouts(activity)[position] == R.layout.welcome_slide_final_old) {
                // The final slide shows Start again. NextSlideListener finishes the activity once
                // the index passes the last slide.
                WelcomeActivity.getBtnNext(activity).setText(activity.getString(R.string.start));
                WelcomeActivity.getBtnNext(activity).setVisibility(View.VISIBLE);

                WelcomeActivity.getBtnSkip(activity).setText(activity.getString(R.string.prev));
                WelcomeActivity.getBtnSkip(activity).setVisibility(View.VISIBLE);

                // show connection type to user and watch for connection changes
            } else if (WelcomeActivity.getSlideLayouts(activity)[position] == R.layout.welcome_slide_enableremap) {
                // Next is hidden on the enable-remap slide.
                WelcomeActivity.getBtnNext(activity).setText(activity.getString(R.string.next));
                WelcomeActivity.getBtnNext(activity).setVisibility(View.INVISIBLE);

                final TextView tvHeadsetConn = (TextView) activity.findViewById(R.id.tvHeadsetConn);
                final TextView tvRemEn = (TextView) activity.findViewById(R.id.tvRemEn);
                final TextView tvIcon_enrem = (TextView) activity.findViewById(R.id.tvIcon_enrem);

                // The preferences and the listener are stored on the activity. That lets the
                // unregister call at the top of a later selection remove this exact listener.
                WelcomeActivity.setPrefs(activity, activity.getSharedPreferences(GlobalState.PREFS_FILE, Context.MODE_PRIVATE));
                WelcomeActivity.setPrefsListener(activity, new ConnectionStatusListener(this, tvHeadsetConn, tvRemEn, tvIcon_enrem));
                // Registration reports only later changes, so the current state is drawn below.
                WelcomeActivity.getPrefs(activity).registerOnSharedPreferenceChangeListener(WelcomeActivity.getPrefsListener(activity));

                // show initial state
                String status;
                // A wired connection takes priority, and the Bluetooth flags are read only when it
                // is absent. Bluetooth needs both the headset flag and the A2DP flag, the same
                // rule ConnectionStatusListener uses.
                if (WelcomeActivity.getGlobalState(activity).isWiredConnected()) {
                    status = activity.getString(R.string.slide_wired_conn);
                    tvHeadsetConn.setText(status);
                    tvHeadsetConn.setVisibility(View.VISIBLE);
                } else if (WelcomeActivity.getGlobalState(activity).isHeadsetConnected() && WelcomeActivity.getGlobalState(activity).isA2dpConnected()) {
                    status = activity.getString(R.string.slide_bluetooth_conn);
                    tvHeadsetConn.setText(status);
                    tvHeadsetConn.setVisibility(View.VISIBLE);
                } else {
                    tvHeadsetConn.setText(" ");
                    tvHeadsetConn.setVisibility(View.GONE);
                }
                // Refreshed here in every case. ConnectionStatusListener refreshes it only when a
                // connection is made or the remap key changes.
                WelcomeActivity.updateRememberView(activity, tvRemEn, tvIcon_enrem);

                WelcomeActivity.getBtnSkip(activity).setText(activity.getString(R.string.prev));
                WelcomeActivity.getBtnSkip(activity).setVisibility(View.VISIBLE);
            }
            WelcomeActivity.getServiceIntent(activity).putExtra("todo", todo);
            activity.startService(WelcomeActivity.getServiceIntent(activity));

            // Colors are indexed by position, so array_buttons needs an entry for every slide. A
            // shorter array throws here, after the service has already been started, and control
            // goes to the catch below.
            WelcomeActivity.getBtnNext(activity).setTextColor(buttonsArray[position]);
            WelcomeActivity.getBtnSkip(activity).setTextColor(buttonsArray[position]);
        } catch (Exception e) {
            final String errorMsg = "crashed onpagechange " + e.toString();
            final String message1 = "welcome init crashed 1 " + e.toString();
            FirebaseCrash.log(message1);
            // Records the position and its layout id to show which slide failed.
            final String message2 = "welcome init crashed 2 pos=" + Integer.toString(position) + " lay=" + Integer.toString(WelcomeActivity.getSlideLayouts(activity)[position]);
            FirebaseCrash.log(message2);
        }
    }

    /**
     * Scroll state changes are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
