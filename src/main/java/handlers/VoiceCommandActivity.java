package handlers;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import bluetooth.BluetoothHeadsetController;

import com.alnevo.btbut.MainHandlerService;

import java.util.Locale;

import state.GlobalState;

/**
 * Activity started for a voice command; forwards the command to MainHandlerService
 */
public class VoiceCommandActivity extends AppCompatActivity {
	public GlobalState state;
	public Intent serviceIntent;
	public VoiceCommandActivity.ScoCallback scoCallback;
	public String language;
	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Set language
		SharedPreferences prefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		language = prefs.getString("language", "default");
		// "default" keeps the system locale; any other stored code replaces the process default
		// and this activity's resource configuration.
		if (!language.equals("default")) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

		// access global state
		state = (GlobalState) getApplicationContext();
		state.setVoiceCommandInited(true);
		serviceIntent = new Intent(this, MainHandlerService.class);

		// remapping mode?
		if (state.isButtonRemapping()) {
			String todo = state.getVoiceDialerRemap();
			serviceIntent.putExtra("todo", todo);
			serviceIntent.putExtra("caller", "VoiceCommand");

			// start_voice_assi goes straight to the service; every other remap action first
			// requests the Bluetooth headset proxy.
			if (todo.equals("start_voice_assi")) {
				// No service start while an ad is showing; the default branch and onDisconnected
				// follow the same rule.
				if (!state.isShowingAd()) {
					startService(serviceIntent);
				}
				finish();
			} else {
				scoCallback = new ScoCallback(this);

				// request the bluetooth headset profile proxy once
				if (!scoCallback.started) {
					scoCallback.started = true;
					// started stays true only if an adapter exists, SCO is available off-call and
					// getProfileProxy accepted the request.
					scoCallback.started = scoCallback.adapter != null
							&& scoCallback.audioManager.isBluetoothScoAvailableOffCall()
							&& scoCallback.adapter.getProfileProxy(scoCallback.context, scoCallback.serviceListener, BluetoothProfile.HEADSET);
				}
				// Without the proxy no callback will come, so the command runs now.
				if (!scoCallback.started) {
					scoCallback.onDisconnected();
				}
			}
			// default behavior in non remapping mode
		} else {
			String defaultVoiceCmd = state.getVoiceDialerDefault();

			serviceIntent.putExtra("todo", defaultVoiceCmd);
			serviceIntent.putExtra("caller", "VoiceCommand");

			if (!state.isShowingAd()) {
				startService(serviceIntent);
			}
			finish();
		}
	}

	/**
	 * In remap mode the service is started and the activity finished when the controller reports
	 * disconnection, or at once when the proxy was not requested; onConnected does nothing.
	 */
	public class ScoCallback extends BluetoothHeadsetController {
		public boolean started;

		public ScoCallback(Context context) {
			super(context);
		}

		@Override
		public void onDisconnected() {
			if (!state.isShowingAd()) {
				context.startService(serviceIntent);
			}
			// Finishes even when the service start was skipped for an ad.
			VoiceCommandActivity.this.finish();
		}

		@Override
		public void onConnected() {
		}
	}
}
