package com.alnevo.btbut;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.handler.listeners.ExitDialogListener;
import app.handler.listeners.FinishOnDismissListener;
import app.handler.listeners.NotificationSettingsListener;
import app.handler.listeners.QuitDialogListener;
import app.handler.listeners.RemoteConfigFetchListener;

import com.google.android.gms.internal.firebase_remote_config.zzeo;
import com.google.android.gms.internal.firebase_remote_config.zzex;
import com.google.android.gms.tasks.OnSuccessTaskListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskImpl;
import com.google.firebase.remoteconfig.FetchCompleteListener;
import com.google.firebase.remoteconfig.FetchSuccessContinuation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.alnevo.sbh2.R;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import net.dinglisch.android.tasker.TaskerIntent;

import pelmeto.NLService;

import org.json.JSONException;

import state.GlobalState;

public class BtButActivity extends AppCompatActivity {

    /**
     * Set only in the fetch_remote branch, so it stays null in every other run.
     */
    public FirebaseRemoteConfig remoteConfig;
    public GlobalState globalState;

    /**
     * Saved language code, or "default" when none is stored, in which case the system locale is
     * kept.
     */
    public String language;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // The cast requires the application class to be GlobalState; any other Application
        // subclass throws ClassCastException here.
        globalState = (GlobalState) getApplicationContext();
        
        SharedPreferences prefsSetLang = getSharedPreferences("PREFS", MODE_PRIVATE);
        language = prefsSetLang.getString("language", "default");
        
        if(!language.equals("default")){
        	
        	Locale locale = new Locale(language); 
        	// Both the default Locale and the base context configuration change before any
        	// getString call below, so dialog and toast texts use the saved language; for example
        	// "fr" picks French strings where such resources exist.
        	Locale.setDefault(locale);

        	Configuration config = new Configuration();
        	config.locale = locale;

        	getBaseContext().getResources().updateConfiguration(config, 
        	getBaseContext().getResources().getDisplayMetrics());
            
        }
        
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null adapter, on a device without Bluetooth, leaves the flags untouched; only an
		// adapter that is present but disabled clears the A2DP and headset connected states.
		if (btAdapter != null) {
			if (!btAdapter.isEnabled()) {
				
				globalState.setA2dpConnected(false);
				globalState.setHeadsetConnected(false);
				
			}
		}

        // Only the info and notification-permission branches set a dialog, and it is shown once at
        // the end of onCreate.
        Dialog dialog = null;
        
        String todo = getIntent().getStringExtra("todo");
        
        String logMessage = "btbut started todo=" + todo;
        
        if ("info".equals(todo)) {
        	
        	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.config_instr));
            // With cancelling off, back and outside touches do not close the dialog, so the OK
            // button is the only way out.
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.ok), new ExitDialogListener(this));
            dialog = builder.create();
        	
        } else if ("set_notification_read_perm".equals(todo)){
        	
        	final ComponentName cn = new ComponentName(this, NLService.class);
        	final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        	// The setting holds the enabled listeners as one string of flattened component names.
        	// The check is a substring match on NLService's flattened name, and a null setting
        	// counts as not enabled.
        	final boolean enabled = flat != null && flat.contains(cn.flattenToString());
            
            if (enabled) {
            	
            	// Nothing to ask for, so the screen closes.
            	finish();
            	return;
            }else{

            	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String dialog_text = getString(R.string.notification_need_set_permission);
                builder.setMessage(dialog_text);
                builder.setPositiveButton(getString(R.string.ok), new NotificationSettingsListener(this));
                builder.setNegativeButton(getString(R.string.cancel), new QuitDialogListener(this));
                builder.setOnDismissListener(new FinishOnDismissListener(this));

                dialog = builder.create();
            	
            }
        }else if ("tasker1".equals(todo) || "tasker2".equals(todo)) {
        	
            // Only Status.OK opens task selection; NotInstalled, NotEnabled and AccessBlocked each
            // pick a toast text instead.
            TaskerIntent.Status taskerStatus = TaskerIntent.testStatus(this);
            if (taskerStatus.equals(TaskerIntent.Status.OK)) {
                
                final Intent i;
            	final int requestCode;
            	if ("tasker1".equals(todo)) {
            		
            		i = TaskerIntent.getTaskSelectIntent();
            		// 81 and 82 tell onActivityResult which of the two task slots to fill.
            		requestCode = 81;
            	}else if ("tasker2".equals(todo)) {
            		
            		i = TaskerIntent.getTaskSelectIntent();
            		requestCode = 82;
            	}else{
            		
           			return;
            	}
            	
            	// The activity stays open here, and onActivityResult calls finish once the picker
            	// returns.
            	startActivityForResult(i, requestCode);
            	//finish delayed to activity result
            }else{
                
            	int textId = R.string.tasker_is_dis;
                if (taskerStatus.equals(TaskerIntent.Status.NotInstalled)) {
                	
                	textId = R.string.tasker_is_notinst;
                }else if (taskerStatus.equals(TaskerIntent.Status.NotEnabled)) {
                	
                	textId = R.string.tasker_is_dis;
                }else if (taskerStatus.equals(TaskerIntent.Status.AccessBlocked)) {
                	
                	// When access is blocked, the external access preferences are opened in a new
                	// task, and the toast explains why.
                	final Intent i = new Intent(TaskerIntent.getExternalAccessPrefsIntent());
                	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	startActivity(i);
                	textId = R.string.ext_access;
                }else{
                	
                	return;
                }

                Toast.makeText(this, getString(textId), Toast.LENGTH_LONG).show();
                finish();
            }
            
        }else if ("get_full".equals(todo)) {
        	
        	final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.alnevo.btbut"));
            startActivity(intent);
            
            finish();
        	
        }else if ("share".equals(todo)) {
        	
        	final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
    		sendIntent.setType("text/plain");
    		sendIntent.putExtra(
    				android.content.Intent.EXTRA_SUBJECT,
    				getString(R.string.pref_share_subject));
    		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.pref_share_text));
    		// The chooser makes the user pick a target each time rather than using a saved
    		// default.
    		final Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
    		startActivity(shareIntent);
    		
    		finish();
        	
        }else if ("fetch_remote".equals(todo)) {
        	

            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.metadataClient.zzb(false);

            final FirebaseRemoteConfig config = remoteConfig;
            // Defaults are read from the remote_config_defaults XML resource into a map, then
            // parsed into a container before being handed to config.defaults.
            final Map<String, String> defaults = zzex.zza(config.context, R.xml.remote_config_defaults);
            try {
                final zzeo defaultsContainer = zzeo.zzct().zzc(defaults).zzcv();
                config.defaults.zzb(defaultsContainer);
            } catch (JSONException e) {
                // Defaults that fail to parse are not applied.
            }

            long cacheExpiration = 86400; // 24 hours in seconds.
            // Fetch without cache when the config settings flag is set.
            if (remoteConfig.metadataClient.getInfo().getConfigSettings()
                    .isDeveloperModeEnabled())
                cacheExpiration = 0;
            // Developer mode both sets cacheExpiration to 0 and is passed as the first argument of
            // the fetch.
            final Task fetchTask = remoteConfig.fetchHandler.zza(remoteConfig.metadataClient.isDeveloperModeEnabled(), cacheExpiration);
            // FetchCompleteListener runs on the config's own executor once the fetch completes,
            // whether it succeeded or not.
            fetchTask.addOnCompleteListener(remoteConfig.executor, new FetchCompleteListener(remoteConfig));
            final SuccessContinuation continuation = FetchSuccessContinuation.INSTANCE;
            // The cast requires the fetch task to be a TaskImpl, because the continuation is
            // chained by hand through its listenerQueue.
            final TaskImpl source = (TaskImpl) fetchTask;
            final Executor executor = TaskExecutors.MAIN_THREAD;
            final TaskImpl result = new TaskImpl<>();
            // The queued listener runs the success continuation on the main thread and feeds its
            // outcome into result.
            source.listenerQueue.add(new OnSuccessTaskListener(executor, continuation, result));
            // The flush comes after the listener is queued, so the listener is already there when
            // the flush runs.
            source.flushIfComplete();
            // The listener is attached to result, not fetchTask, so it sees the outcome of the
            // continuation.
            result.addOnCompleteListener(this, new RemoteConfigFetchListener(this));

            // finish() does not wait for the fetch; the listeners above are already registered.
            finish();
        	
        }else if ("test".equals(todo)) {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The voice search activity is addressed by an explicit package and class name.
            intent.setClassName("com.google.android.googlequicksearchbox",
                    "com.google.android.googlequicksearchbox.VoiceSearchActivity");
            // If that activity is not installed, the exception is caught and the screen still
            // closes.
            try {

                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }

            finish();

        }
        
        // Branches that finished without a dialog leave it null, so nothing is shown for them.
        if (dialog != null) dialog.show();
        
    }

    /**
     * Returns null unless this instance ran the fetch_remote branch.
     */
    public static FirebaseRemoteConfig getRemoteConfig(BtButActivity btButActivity) {
        return btButActivity.remoteConfig;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {

    	final GlobalState globalState = (GlobalState) getApplicationContext();
    	// Results other than RESULT_OK store nothing, but finish() runs for every result.
    	if(resultCode == RESULT_OK){
    		if (requestCode == 81) {
    			
    			// The picked task comes back as the result intent's data string; for request 81 it
    			// is stored as task 1 and shown in a toast.
    			final String dataString = data.getDataString();
    			globalState.setTaskerTask1(dataString);
    			Toast.makeText(this, getString(R.string.task1_set_to) + " " + dataString + ".", Toast.LENGTH_LONG).show();
    		}else if (requestCode == 82) {
    			
    			final String dataString = data.getDataString();
    			globalState.setTaskerTask2(dataString);
    			Toast.makeText(this, getString(R.string.task2_set_to) + " " + dataString + ".", Toast.LENGTH_LONG).show();
    		}
    	}
    	
		finish();
    }
}
