package com.alnevo.btbut;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.internal.ads.zzzc;
import com.alnevo.sbh2.R;

import app.handler.listeners.MediaButtonCallback;
import app.handler.listeners.ReleasePlayerListener;
import app.handler.listeners.AnnounceItemTask;
import app.handler.listeners.TtsProgressListener;
import app.dialogs.MenuFolder;
import actiondialog.VoiceAction;
import ads.FenveliaActivity;
import app.tts.TtsRequest;
import app.tts.UuidRecord;
import net.dinglisch.android.tasker.TaskerIntent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import pelmeto.NLService;

import state.GlobalState;

import tts.TTSService;

public class MainHandlerService extends Service implements
        TextToSpeech.OnInitListener,
        AudioManager.OnAudioFocusChangeListener,
        RewardedVideoAdListener {

    /**
     * Key code last sent by sendMediaKey; it is overwritten on each play, play_pause, rewind or
     * fast_forward command.
     */
    public int keyCode;
    /**
     * Set to "" by start_sbh and to the command by choose_sbh; handleTodo checks it against "".
     */
    public String lastChoice;
    /**
     * Bit mask for the menu session. start_sbh sets it to 1, which is the browsing state in which
     * prev and next move menuIndex. Item actions replace it with their return value, and bits 2
     * and 4 are then tested in navigateMenu.
     */
    public int playState;
    /**
     * False until onInit reports success; speak creates a new engine while this is false.
     */
    public boolean ttsReady;
    /**
     * Text that is held while the engine starts and spoken from onInit. Only the latest request is
     * kept, and "" means nothing is waiting.
     */
    public String pendingSpeech;
    public String spokenText;
    public AudioManager audioManager;
    public MediaSession mediaSession;
    public RewardedVideoAd rewardedAd;
    public boolean pendingAdShow;

    // this are the variables needed for the complete service system
    public Context appContext;
    public int sbhPosition;
    public int menuIndex;
    public MenuFolder rootMenu;
    public MenuFolder currentMenu;
    public MenuFolder modMenu;
    public VoiceAction modItem;
    public VoiceAction currentItem;
    /**
     * True after start_mod, so choose, prev and next go to modItem through handleMediaAction
     * instead of the menu; start_sbh clears it.
     */
    public boolean modActive;
    public String command;
    public String caller;
    public TextToSpeech tts;
    public boolean testMode;

    /**
     * Child indices from rootMenu down to currentMenu, one per folder level. Entering a folder
     * appends to it and going back removes the last entry. Each change is written back to
     * GlobalState so that start_sbh can rebuild the position later.
     */
    public ArrayList<Integer> menuPath;
    public GlobalState globalState;

    // sound stuff
    public MediaPlayer beepOff;
    public MediaPlayer beepOn;

    /**
     * The engine is created lazily by the first speak call, so the service starts with no pending
     * text.
     */
    public MainHandlerService() {
        ttsReady = false;
        pendingSpeech = "";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        command = intent.getStringExtra("todo");
        caller = intent.getStringExtra("caller");
        new StringBuilder("MHS todo=").append(command).append(" caller=").append(caller).append(", todo=").append(command).toString();
        if (command == null) {
            command = "";
        }
        if (caller == null) {
            caller = "";
        }

        // GlobalState is the application object. It holds the user settings and the menu tree read
        // by every branch below.
        globalState = (GlobalState) getApplicationContext();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (("play_pause".equals(command))) {
            String appToControl = globalState.getAppToControl();
            if (!appToControl.equals("")) {
                // When launching the player is enabled, it is started first. If the package has no
                // launch intent, startActivity fails and the toast ends the command before any key
                // is sent.
                if (globalState.isStartApp()) {
                    Context context = this;
                    try {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appToControl);
                        context.startActivity(launchIntent);
                    } catch (Exception e) {
                        String message = getString(R.string.player_not_found);
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                        return START_NOT_STICKY;
                    }
                }
                // With toggling enabled, one PLAY_PAUSE key is sent. Otherwise the service tracks
                // the play state itself and alternates explicit PAUSE and PLAY keys, flipping the
                // stored flag each time.
                if (!globalState.isToggleDisabled()) {
                    keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
                    sendMediaKey(appToControl, keyCode);
                    return START_NOT_STICKY;
                }
                if (globalState.isPlaying()) {
                    keyCode = KeyEvent.KEYCODE_MEDIA_PAUSE;
                    globalState.setPlayState(false);
                } else {
                    keyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
                    globalState.setPlayState(true);
                }
                sendMediaKey(appToControl, keyCode);
                return START_NOT_STICKY;
            }
            String message = getString(R.string.choose_player);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return START_NOT_STICKY;
        }

        if (("play".equals(command))) {
            String appToControl = globalState.getAppToControl();
            if (!appToControl.equals("")) {
                if (globalState.isStartApp()) {
                    Context context = this;
                    try {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appToControl);
                        context.startActivity(launchIntent);
                    } catch (Exception e) {
                        String message = getString(R.string.player_not_found);
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                        return START_NOT_STICKY;
                    }
                }
                keyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
                sendMediaKey(appToControl, keyCode);
                return START_NOT_STICKY;
            }
            String message = getString(R.string.choose_player);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return START_NOT_STICKY;
        }

        if (("rewind".equals(command))) {
            String appToControl = globalState.getAppToControl();
            // Time announcement replaces track skipping only when it is enabled and no music is
            // active. For example, with isTtsTime true and nothing playing, the button speaks the
            // time; with music playing, it sends PREVIOUS.
            if (!(globalState.isTtsTime() && !audioManager.isMusicActive())) {
                if (!appToControl.equals("")) {
                    keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                    sendMediaKey(appToControl, keyCode);
                    return START_NOT_STICKY;
                }
                String message = getString(R.string.choose_player);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                return START_NOT_STICKY;
            }
            // no music playing: the button announces the time instead
            speakTime();
            return START_NOT_STICKY;
        }

        if (("fast_forward".equals(command))) {
            String appToControl = globalState.getAppToControl();
            if (!(globalState.isTtsTime() && !audioManager.isMusicActive())) {
                if (!appToControl.equals("")) {
                    keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
                    sendMediaKey(appToControl, keyCode);
                    return START_NOT_STICKY;
                }
                String message = getString(R.string.choose_player);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                return START_NOT_STICKY;
            }
            // no music playing: the button announces the time instead
            speakTime();
            return START_NOT_STICKY;
        }

        if (("say_time_tts".equals(command))) {
            speakTime();
            return START_NOT_STICKY;
        }

        if (("speak_tts".equals(command))) {
            // The "tospeak" extra is spoken through the service's own engine with QUEUE_FLUSH, so
            // it cuts off any speech in progress.
            this.spokenText = intent.getStringExtra("tospeak");
            speak(this.spokenText);
            return START_NOT_STICKY;
        }

        if (("start_voice_assi".equals(command))) {
            // The toast appears when the recognizer setting that applies is empty: the default one
            // without button remapping, or the remap one with it.
            if ((globalState.getDefaultSpeechRec().equals("")) && !globalState.isButtonRemapping()
                    ||
                    (globalState.getRemapSpeechRec().equals("")) && globalState.isButtonRemapping()) {
                String message = getString(R.string.voice_assi);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                return START_NOT_STICKY;
            }
            Intent voiceIntent = new Intent(Intent.ACTION_VOICE_COMMAND);
            voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (globalState.isButtonRemapping()) {
                // The value "compat" selects a fixed voice search activity by class name; any
                // other value is used as the package that must handle ACTION_VOICE_COMMAND.
                if (!globalState.getRemapSpeechRec().equals("compat")) {
                    voiceIntent.setPackage(globalState.getRemapSpeechRec());
                } else {
                    voiceIntent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity");
                }
            } else {
                if (!globalState.getDefaultSpeechRec().equals("compat")) {
                    voiceIntent.setPackage(globalState.getDefaultSpeechRec());
                } else {
                    voiceIntent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity");
                }
            }
            // If no activity matches the intent, startActivity throws and the command ends
            // silently.
            try {
                startActivity(voiceIntent);
            } catch (Exception e) {
                new StringBuilder("exception starting remapped voice assi ").append(e.toString()).toString();
                return START_NOT_STICKY;
            }
            return START_NOT_STICKY;
        }

        if (("tts_startup".equals(command))) {
            if (globalState.isButtonRemapping()) {
                String remapMessage = getString(R.string.remap_active);
                speak(remapMessage);
            }
            return START_NOT_STICKY;
        }

        if (("show_ad".equals(command))) {
            // The audio-ad screen; started from a service, so it needs FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(this, FenveliaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return START_NOT_STICKY;
        }

        if (("exe_tasker_task1".equals(command)) || ("exe_tasker_task2".equals(command))) {
            // The named task is broadcast only when TaskerIntent.testStatus reports OK. Other
            // statuses get a toast, and for AccessBlocked the external access settings screen is
            // opened as well.
            TaskerIntent.Status taskerState = TaskerIntent.testStatus(this);
            if (taskerState.equals(TaskerIntent.Status.OK)) {
                TaskerIntent taskerIntent;
                if (("exe_tasker_task1".equals(command))) {
                    taskerIntent = new TaskerIntent(globalState.getTaskerTask1());
                } else if (("exe_tasker_task2".equals(command))) {
                    taskerIntent = new TaskerIntent(globalState.getTaskerTask2());
                } else {
                    return START_NOT_STICKY;
                }
                sendBroadcast(taskerIntent);
                return START_NOT_STICKY;
            }
            if (taskerState.equals(TaskerIntent.Status.NotEnabled)) {
                String message = getString(R.string.tasker_is_dis);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            } else if (taskerState.equals(TaskerIntent.Status.NotInstalled)) {
                String message = getString(R.string.tasker_is_notinst);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            } else if (taskerState.equals(TaskerIntent.Status.AccessBlocked)) {
                Intent accessIntent = new Intent(TaskerIntent.getExternalAccessPrefsIntent());
                accessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(accessIntent);
                String message = getString(R.string.ext_access);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
            return START_NOT_STICKY;
        }

        if (("stop".equals(command))) {
            // Clears the on-screen highlight and releases the media session before the service
            // stops itself.
            clearMenuHighlight();
            stopSelf();
            return START_NOT_STICKY;
        }

        if ("reg_mb_rec".equals(command)) {
            setupMediaSession();
            return START_NOT_STICKY;
        }

        if (("unreg_mb_rec".equals(command))) {
            releaseMediaSession();
            return START_NOT_STICKY;
        }

        if (("remove_audiofocus".equals(command))) {
            abandonAudioFocus();
            return START_NOT_STICKY;
        }

        if (("request_audiofocus".equals(command))) {
            // A transient, duckable focus request, the same kind speak uses before talking.
            requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            return START_NOT_STICKY;
        }

        if (("start_sbh".equals(command))) {
            // Starts a menu session: module mode off, playState 1 so that prev and next browse,
            // full audio focus, and a media session to receive the buttons.
            modActive = false;
            sbhPosition = 0;
            playState = 1;
            new StringBuilder("sbh_state=").append(Integer.toString(playState)).toString();
            globalState.setShowingAd(false);
            requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN);
            setupMediaSession();

            rootMenu = globalState.getMenuRoot();
            menuPath = globalState.getGroupPositions();
            currentMenu = rootMenu;

            // When positions are remembered, currentMenu is rebuilt by following menuPath from the
            // root. If an index no longer exists or points at a non-folder, the exception stops
            // the walk and currentMenu stays at the deepest folder reached.
            if (globalState.isRememberPosition()) {
                menuIndex = globalState.getMenuPos();
                try {
                    for (Integer posInGroup : menuPath) {
                        currentMenu = (MenuFolder) currentMenu.children.get(posInGroup);
                    }
                } catch (Exception ignored) {
                }
            } else {
                menuIndex = 0;
                // The session starts at the root, so a saved path no longer applies.
                menuPath.clear();
            }
            lastChoice = "";
            // The first item is announced 250 ms later by AnnounceItemTask, after focus and the
            // session have been set up above.
            new Handler().postDelayed(new AnnounceItemTask(this), 250);
            globalState.setActiveMenu(currentMenu);
            // Local receivers get the navigate broadcast first and then the highlight broadcast
            // carrying menuIndex. The same pair is sent after every cursor change in this class.
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                    .putExtra("type", "navigate")
                    .putExtra("navigateItem", 0));
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                    .putExtra("type", "highlight")
                    .putExtra("highlightItem", menuIndex));
        } else {
            if (("start_mod".equals(command))) {
                modActive = true;
                // Selects the module child. For example, when started by CallHandler, child 0 is
                // used, and for any other caller, child 1.
                boolean notCallHandler = caller.equals("CallHandler") ? false : true;
                // The ad counter advances on each module start. If this call begins an ad,
                // isShowingAd becomes true and the module action below is skipped.
                updateAdCounter();
                modMenu = globalState.getSingleModule();
                modItem = modMenu.children.get(notCallHandler ? 1 : 0);
                if (!globalState.isShowingAd()) {
                    // Items with type bit 2 need focus and the media session. If focus is refused,
                    // the action is not run at all.
                    if ((modItem.type & 2) == 2) {
                        if (!requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)) {
                            return START_NOT_STICKY;
                        }
                        setupMediaSession();
                    }
                    modItem.action(this, 5);
                }
                return START_NOT_STICKY;
            }
            if (("choose_sbh".equals(command))) {
                lastChoice = command;
                // Exceptions from menu or module handling are swallowed, so a bad index or a
                // missing item leaves the cursor unchanged instead of stopping the service.
                try {
                    if (!modActive) {
                        navigateMenu();
                    } else {
                        handleMediaAction("action");
                    }
                } catch (Exception ignored) {
                }
            } else if (("prev_sbh".equals(command))) {
                try {
                    if (!modActive) {
                        movePrev();
                    } else {
                        handleMediaAction("prev");
                    }
                } catch (Exception ignored) {
                }
            } else if (("next_sbh".equals(command))) {
                try {
                    if (!modActive) {
                        moveNext();
                    } else {
                        handleMediaAction("next");
                    }
                } catch (Exception ignored) {
                }
            } else if (("cancel_autoplay".equals(command))) {
                Toast.makeText(this, "Cancelled autoplay.", Toast.LENGTH_LONG).show();
                releaseMediaSession();
                return START_NOT_STICKY;
            } else if (("showing_ad".equals(command))) {
                globalState.setShowingAd(true);
                return START_NOT_STICKY;
            } else if (("done_showing_ad".equals(command))) {
                globalState.setShowingAd(false);
                return START_NOT_STICKY;
            } else if (("enable_test_mode".equals(command))) {
                testMode = true;
                setupMediaSession();
                return START_NOT_STICKY;
            } else if (("disable_test_mode".equals(command))) {
                testMode = false;
                releaseMediaSession();
                return START_NOT_STICKY;
            }
        }
        return START_NOT_STICKY;
    }

    // Static entry points used by the listener classes.
    public static boolean isTestMode(MainHandlerService service) {
        // These static helpers let the listener classes reach the service's state and methods
        // through the reference they are given.
        return service.testMode;
    }

    public static boolean requestFocusFor(MainHandlerService service, int durationHint) {
        return service.requestAudioFocus(durationHint);
    }

    public static Context getAppContextOf(MainHandlerService service) {
        return service.appContext;
    }

    public static void announceItemFor(MainHandlerService service, int mode) {
        service.announceCurrentItem(mode);
    }

    public static boolean abandonFocusFor(MainHandlerService service) {
        return service.abandonAudioFocus();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        globalState = (GlobalState) getApplicationContext();
        globalState.setShowingAd(false);
        modActive = false;
        appContext = this;

        try {
            // On a fresh service rewardedAd is still null, so isLoaded throws and the catch path
            // creates the ad. When an ad already exists but is not loaded, it is re-created too.
            if (!rewardedAd.isLoaded()) {
                initRewardedAd();
            }
        } catch (Exception e) {
            initRewardedAd();
        }

        // Beeps mark entering (beepOn) and leaving (beepOff) menu levels in navigateMenu; both are
        // released in onDestroy.
        beepOn = MediaPlayer.create(this,R.raw.beep_short_on);
        beepOff = MediaPlayer.create(this,R.raw.beep_short_off);

        // auto start the helper services
        startService(new Intent(this, TTSService.class));
        startService(new Intent(this, NLService.class));

        // On Android 8 and later, notifications need a channel. This one has low importance with
        // lights and vibration off, and re-creating it with the same id is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.notification_channel_descr);
            String CHANNEL_ID = "sbh_notification_channel";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);

            mChannel.enableLights(false);
            mChannel.enableVibration(false);

            nm.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onDestroy() {
        // The engine and the players hold native resources, so they are shut down and released
        // when the service ends.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        releaseMediaSession();
        if (beepOn != null) {
            beepOn.release();
        }
        if (beepOff != null) {
            beepOff.release();
        }
        super.onDestroy();
    }

    // audio interfaces
    // AudioManager
    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    // TextToSpeech
    @Override
    public void onInit(int status) {
        // On success the engine is set to English, gets a progress listener and flushes any text
        // that was waiting. On error the flag stays false, so the next speak call tries a new
        // engine.
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.ENGLISH);
            tts.setOnUtteranceProgressListener(new TtsProgressListener(this));
            ttsReady = true;
            if (!"".equals(pendingSpeech)) {
                speak(pendingSpeech);
            }
        } else if (status == TextToSpeech.ERROR) {
            ttsReady = false;
            String ttsfail = getString(R.string.tts_failed);
            Toast.makeText(this, ttsfail, Toast.LENGTH_LONG).show();
        }
    }

    public void speak(String ttsText) {
        // While no engine is ready, each call replaces it with a new one, except during the stop
        // command, so that stopping does not start speech. The text is then only stored as
        // pending.
        if ((!ttsReady) && !"stop".equals(command)) {
            // An engine still starting, or one that failed, is released before it is replaced.
            if (tts != null) {
                tts.shutdown();
            }
            tts = new TextToSpeech(this, this);
        }
        if (ttsReady) {
            HashMap<String, String> map = new HashMap<>();
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SmartBluetoothHeadsetTTS");
            // Focus is requested just before speaking so that other audio ducks; the result is not
            // checked.
            requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            tts.speak(ttsText, TextToSpeech.QUEUE_FLUSH, map);
            // Cleared after speaking so that a later onInit does not repeat the same text.
            pendingSpeech = "";

        } else {
            pendingSpeech = ttsText;
        }
    }

    /**
     * Acts on the item under the cursor. The slot at index children.size() means go back to the
     * parent or, at the root, exit. A folder is entered, and any other item runs its action with
     * the current playState mode. Does nothing while an ad is showing.
     */
    public final void navigateMenu() {
        if (!globalState.isShowingAd()) {
            int ranItem;
            // At the back slot with a parent, the cursor returns to the folder just left. For
            // example, leaving child 2 of the parent sets menuIndex to 2 and removes the last
            // menuPath entry.
            if (menuIndex == currentMenu.children.size()) {
                if (globalState.findParentIn(currentMenu, rootMenu) != null) {
                    MenuFolder lastMenu = currentMenu;
                    currentMenu = globalState.findParentIn(currentMenu, rootMenu);
                    menuIndex = currentMenu.children.indexOf(lastMenu);
                    globalState.setMenuPos(menuIndex);
                    menuPath.remove(menuPath.size()-1);
                    globalState.setGroupPositions(menuPath);
                    beepOff.start();
                    if (!currentMenu.name.equals("")) {
                        TtsRequest.speak(this,
                                UuidRecord.SENTINEL_UUID, getString(R.string.menu_going_back) + currentMenu.name, TextToSpeech.QUEUE_FLUSH);
                    } else {
                        TtsRequest.speak(this,
                                UuidRecord.SENTINEL_UUID, getString(R.string.menu_going_back) + getString(R.string.menu_main_menu), TextToSpeech.QUEUE_FLUSH);
                    }
                    announceCurrentItem(TextToSpeech.QUEUE_ADD);
                    globalState.setActiveMenu(currentMenu);
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                            .putExtra("type", "navigate")
                            .putExtra("navigateItem", 0));
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                            .putExtra("type", "highlight")
                            .putExtra("highlightItem", menuIndex));
                    return;
                } else {
                    // Back slot at the root: exit the menu. The path and saved position are reset,
                    // and ranItem 0 forces the cleanup below.
                    beepOff.start();
                    TtsRequest.speak(this,
                            UuidRecord.SENTINEL_UUID, getString(R.string.menu_exiting), TextToSpeech.QUEUE_FLUSH);
                    menuPath.clear();
                    globalState.setGroupPositions(menuPath);
                    globalState.setMenuPos(0);
                    ranItem = 0;
                }
            } else {
                // Entering a folder pushes the folder's index onto menuPath and starts at its
                // first child. The folder name is spoken with QUEUE_FLUSH and the first item is
                // queued after it.
                if ((currentMenu.children.get(menuIndex)) instanceof MenuFolder) {
                    // go one layer deeper
                    menuPath.add(menuIndex);
                    globalState.setGroupPositions(menuPath);
                    currentMenu = (MenuFolder) (currentMenu.children.get(menuIndex));
                    menuIndex = 0;
                    globalState.setMenuPos(menuIndex);
                    beepOn.start();
                    TtsRequest.speak(this,
                            UuidRecord.SENTINEL_UUID, getString(R.string.menu_enter) + currentMenu.name, TextToSpeech.QUEUE_FLUSH);
                    announceCurrentItem(TextToSpeech.QUEUE_ADD);
                    globalState.setActiveMenu(currentMenu);
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                            .putExtra("type", "navigate")
                            .putExtra("navigateItem", 0));
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                            .putExtra("type", "highlight")
                            .putExtra("highlightItem", menuIndex));
                    return;
                } else {
                    currentItem = currentMenu.children.get(menuIndex);
                    beepOn.start();
                    String strPlayState  = Integer.toString(playState);
                    // Items run in mode 1 while browsing and in mode 2 when bit 2 is set, and
                    // their return value becomes the new playState.
                    if ((playState & 1) == 1) {
                        playState = currentItem.action(getApplicationContext(), 1);
                    } else if ((playState & 2) == 2) {
                        playState = currentItem.action(getApplicationContext(), 2);
                    }
                    ranItem = 1;
                }
            }
            // The highlight and session are dropped after exiting, or when the item's result still
            // has bit 1 and lacks bit 4. For example, a result of 1 clears them, while a result of
            // 5 (bits 1 and 4) or 2 leaves them active.
            if ((((playState & 1) == 1) && ((playState & 4) == 0)) || ranItem == 0) {
                clearMenuHighlight();
            }
        }
    }

    /**
     * Unless purchased and while ads are enabled, each call counts up until the count reaches the
     * maximum; the next call then triggers an ad and resets the count. With the maximum at 5,
     * counts 0 to 4 step up to 5 and the sixth call triggers. Purchased users and disabled ads
     * keep the count at 0.
     */
    public final void updateAdCounter() {
        int adsCount = globalState.getAdsCount();
        if (!globalState.hasPurchased()) {
            if (globalState.isShowAds()) {
                new StringBuilder("adsCount=").append(Integer.toString(adsCount)).append(" maxCount=").append(Integer.toString(globalState.getAdsCountMax())).toString();
                if (adsCount >= globalState.getAdsCountMax()) {
                    // The maximum goes back to 5 here. onRewarded raises it to 20, so after a
                    // rewarded view the next ad comes 21 calls later.
                    globalState.setAdsCountMax(5);
                    adsCount = 0;
                    globalState.setAdsCount(adsCount);
                    // If an ad is already marked as showing when the count is reached, it is
                    // stopped through the "open_ad" broadcast instead of starting another.
                    if (globalState.isShowingAd()) {
                        globalState.setShowingAd(false);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("open_ad").putExtra("command", "stop"));
                    } else {
                        // An ad plays only with full audio focus. Without focus the showing flag
                        // is cleared and no ad is attempted.
                        if (requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN)) {
                            new StringBuilder("MHS: show ad now, video loaded ").append(Boolean.toString(this.rewardedAd.isLoaded())).toString();
                            if (this.rewardedAd.isLoaded()) {
                                if (this.rewardedAd.isLoaded()) {
                                    globalState.setShowingAd(true);
                                    TtsRequest.speak(this,
                                            UuidRecord.SENTINEL_UUID, getString(R.string.please_tolerate_ads), TextToSpeech.QUEUE_FLUSH);
                                    this.rewardedAd.show();
                                    return;
                                }
                            }
                            // Not loaded yet: it is shown once it has loaded.
                            pendingAdShow = true;
                            loadRewardedAd();
                        } else {
                            globalState.setShowingAd(false);
                            return;
                        }
                    }
                } else {
                    globalState.setAdsCount(adsCount + 1);
                }
            } else {
                globalState.setAdsCount(0);
            }
        } else {
            globalState.setAdsCount(0);
        }
    }

    /**
     * The highlight value -1 marks no item. The media session is released as well, so the menu
     * stops taking buttons until it is set up again.
     */
    public final void clearMenuHighlight() {
        globalState.setActiveMenu(currentMenu);
        LocalBroadcastManager.getInstance(this.appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                .putExtra("type", "navigate")
                .putExtra("navigateItem", 0));
        LocalBroadcastManager.getInstance(this.appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                .putExtra("type", "highlight")
                .putExtra("highlightItem", -1));
        releaseMediaSession();
    }

    /**
     * Forwards a button to the active module item after counting it for ads. If the item's action
     * returns 5, the session is released and the buttons stop coming here.
     */
    public final void handleMediaAction(String nextAction) {
        updateAdCounter();
        if (!globalState.isShowingAd()) {
            VoiceAction target = modItem;
            switch (nextAction) {
                case "action":
                    if (target.action(this, 2) == 5) {
                        releaseMediaSession();
                    }
                    break;
                case "next":
                    target.next(getApplicationContext());
                    break;
                case "prev":
                    target.prev(getApplicationContext());
                    break;
            }
        }
    }

    public final void movePrev() {
        updateAdCounter();
        if (!globalState.isShowingAd()) {
            // While browsing (bit 1), prev steps back and wraps to the back slot. For example,
            // with 3 children, index 0 becomes 3 and "go back" or "exit" is spoken, depending on
            // whether there is a parent. Otherwise the running item handles prev and returns the
            // new playState.
            if ((playState & 1) == 1) {
                if (menuIndex > 0) {
                    menuIndex--;
                    announceCurrentItem(TextToSpeech.QUEUE_FLUSH);
                } else {
                    menuIndex = currentMenu.children.size();
                    if (globalState.findParentIn(currentMenu, rootMenu) != null) {
                        TtsRequest.speak(this,
                                UuidRecord.SENTINEL_UUID, getString(R.string.menu_go_back), TextToSpeech.QUEUE_FLUSH);
                    } else {
                        TtsRequest.speak(this,
                                UuidRecord.SENTINEL_UUID, getString(R.string.menu_exit), TextToSpeech.QUEUE_FLUSH);
                    }
                }
                globalState.setMenuPos(menuIndex);
                globalState.setActiveMenu(currentMenu);
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                        .putExtra("type", "navigate")
                        .putExtra("navigateItem", 0));
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                        .putExtra("type", "highlight")
                        .putExtra("highlightItem", menuIndex));
            } else {
                playState = currentItem.prev(getApplicationContext());
            }
        }
    }

    /**
     * Steps the cursor forward while browsing. For example, with 3 children, indices 0 to 2
     * announce items, index 2 moves to the back slot 3, and from 3 the last branch wraps to 0.
     * Outside browsing, the running item handles next.
     */
    public final void moveNext() {
        updateAdCounter();
        if (!globalState.isShowingAd()) {
            new StringBuilder("sbh_state=").append(Integer.toString(playState)).toString();
            if ((playState & 1) == 1) {
                if (menuIndex < currentMenu.children.size() - 1) {
                    menuIndex++;
                    announceCurrentItem(TextToSpeech.QUEUE_FLUSH);
                } else if (menuIndex == currentMenu.children.size() - 1) {
                    // exit item
                    menuIndex = currentMenu.children.size();
                    if (globalState.findParentIn(currentMenu, rootMenu) != null) {
                        TtsRequest.speak(this,
                                UuidRecord.SENTINEL_UUID, getString(R.string.menu_go_back), TextToSpeech.QUEUE_FLUSH);
                    } else {
                        TtsRequest.speak(this,
                                UuidRecord.SENTINEL_UUID, getString(R.string.menu_exit), TextToSpeech.QUEUE_FLUSH);
                    }
                } else {
                    menuIndex = 0;
                    announceCurrentItem(TextToSpeech.QUEUE_FLUSH);
                }
                globalState.setMenuPos(menuIndex);
                globalState.setActiveMenu(currentMenu);
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                        .putExtra("type", "navigate")
                        .putExtra("navigateItem", 0));
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("menuHighlightReceiver")
                        .putExtra("type", "highlight")
                        .putExtra("highlightItem", menuIndex));
            } else {
                playState = currentItem.next(getApplicationContext());
            }
        }
    }

    @TargetApi(21)
    public final void setupMediaSession() {
        // Any earlier session is released first, so there is at most one, created with fresh flags
        // and callback.
        releaseMediaSession();
        // On Android 8 and later, media buttons go to the app that most recently played audio, so
        // a short silent clip is played first; the player is handed to ReleasePlayerListener for
        // its completion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MediaPlayer silentPlayer = MediaPlayer.create(this, R.raw.silent_sound);
            if (silentPlayer != null) {
                silentPlayer.setOnCompletionListener(new ReleasePlayerListener(this, silentPlayer));
                silentPlayer.start();
            }
        }
        mediaSession = new MediaSession(getApplicationContext(), "btBut");
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(new MediaButtonCallback(this));
        // The session reports STATE_PLAYING with play and pause actions, so button presses are
        // delivered to MediaButtonCallback.
        PlaybackState state = new PlaybackState.Builder().setActions(PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE).setState(PlaybackState.STATE_PLAYING, 0, 1.0f).build();
        mediaSession.setPlaybackState(state);
        mediaSession.setActive(true);
        String sdkInt = Integer.toString(Build.VERSION.SDK_INT);
        String registerMessage = "register media button receiver API" + sdkInt;
    }

    @SuppressWarnings("deprecation")
    public final boolean abandonAudioFocus() {
        // Uses the field set in onStartCommand. The result is true only when the system answers
        // AUDIOFOCUS_REQUEST_GRANTED.
        int result = audioManager.abandonAudioFocus(this);
        return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result);
    }

    @SuppressWarnings("deprecation")
    public final boolean requestAudioFocus(int durationHint) {
        boolean ret = false;
        int result = 0;
        // The manager is fetched again here, so this also works when called through
        // requestFocusFor before onStartCommand has set the field.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            // Uses the stream-based request with STREAM_MUSIC. Only AUDIOFOCUS_REQUEST_GRANTED
            // counts as success; a refusal or an exception returns false.
            result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, durationHint);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                ret = true;
            }
        } catch (Exception ignored) {
        }
        return ret;
    }

    public void speakTime() {
        Calendar cal = Calendar.getInstance();
        int minutes = cal.get(Calendar.MINUTE);
        int hours = 0;
        String ttsOut = "";
        // Minutes are spoken as plain numbers. At 14:05 the 24-hour form is "It's 14 5." and the
        // 12-hour form is "It's 2 5 P M."; at 00:30 it is "It's 12 30 A M.".
        if (globalState.isT24Format()) {
            hours = cal.get(Calendar.HOUR_OF_DAY);
            ttsOut = new StringBuilder("It's ").append(Integer.toString(hours)).append(" ").append(Integer.toString(minutes)).append(".").toString();
        } else {
            hours = cal.get(Calendar.HOUR);
            // HOUR runs 0-11; noon and midnight are said as 12.
            if (hours == 0) {
                hours = 12;
            }
            String am_pm = "";
            if (0 == cal.get(Calendar.AM_PM)) {
                am_pm = "A M";
            } else {
                am_pm = "P M";
            }
            ttsOut = new StringBuilder("It's ").append(Integer.toString(hours)).append(" ").append(Integer.toString(minutes)).append(" ").append(am_pm).append(".").toString();
        }
        speak(ttsOut);
    }

    public final void releaseMediaSession() {
        try {
            // On the first call mediaSession is still null; that exception, like any other from
            // release, is caught and ignored.
            mediaSession.release();
        } catch (Exception e) {
            new StringBuilder("unregisterMBReceiver exception ").append(e.toString()).toString();
        }
    }

    public final void announceCurrentItem(int queueMode) {
        // An empty folder announces nothing. If menuIndex is out of range, for example at the back
        // slot, the first child is used.
        if (currentMenu.children.size() > 0) {
            try {
                currentItem = currentMenu.children.get(menuIndex);
            } catch (Exception e) {
                currentItem = currentMenu.children.get(0);
            }
            // Bit 4 takes precedence: such items run their action in mode 5 instead of being
            // spoken. Items with only bit 2 are advanced with next; both results replace
            // playState.
            if (((currentItem.type & 1) == 1) && (((currentItem.type & 4) == 0))) {
                TtsRequest.speak(this, currentItem.tts_id, currentItem.name, queueMode);
            } else if ((currentItem.type & 4) == 4) {
                playState = currentItem.action(getApplicationContext(), 5);
            } else if ((currentItem.type & 2) == 2) {
                playState = currentItem.next(getApplicationContext());
            }
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // A completed reward raises the ad interval to 20 before the usual cleanup.
        globalState.setAdsCountMax(20);
        finishWithMessage(this.getString(R.string.ad_finished), true);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        finishWithMessage(getString(R.string.ad_finished), true);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        finishWithMessage(getString(R.string.ad_finished), true);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        new StringBuilder("onRewardedVideoAdFailedToLoad ").append(Integer.toString(errorCode)).toString();
        // A load failure clears state without speaking and without creating a new ad.
        finishWithMessage("", false);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the ad only if updateAdCounter asked for it while the ad was still loading.
        if (this.rewardedAd.isLoaded() && this.pendingAdShow) {
            this.rewardedAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
        finishWithMessage(getString(R.string.ad_finished), true);
    }

    /**
     * Shared end of every ad outcome. It drops any pending show, speaks the message when it is
     * non-empty, and clears the showing flag. It then destroys the current ad and, if asked,
     * starts loading a new one.
     */
    public void finishWithMessage(String text, boolean createAd) {
        pendingAdShow = false;
        if (!text.equals("")) {
            TtsRequest.speak(this, UuidRecord.SENTINEL_UUID, text, TextToSpeech.QUEUE_FLUSH);
        }
        globalState.setShowingAd(false);
        this.rewardedAd.destroy(this);
        if (createAd) {
            initRewardedAd();
        }
    }

    /**
     * A key press is simulated as a down event and an up event with the same timestamp, each sent
     * as an ordered ACTION_MEDIA_BUTTON broadcast. The package "system" leaves the intents without
     * a target package, so any receiver can take them.
     */
    public void sendMediaKey(String packageName, int action) {
        new StringBuilder("control player, action=").append(Integer.toString(action)).toString();
        long eventtime = SystemClock.uptimeMillis();

        Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, action, 0);
        KeyEvent upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, action, 0);

        if (!"system".equals(packageName)) {
            downIntent.setPackage(packageName);
            upIntent.setPackage(packageName);
        }
        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
        sendOrderedBroadcast(downIntent, null);

        upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
        sendOrderedBroadcast(upIntent, null);
    }

    public final void loadRewardedAd() {
        this.rewardedAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
    }

    /**
     * Only for users who have not purchased: gets a rewarded video ad from zzzc.zzqq(), registers
     * this service as its listener, clears pendingAdShow and starts loading.
     */
    public final void initRewardedAd() {
        if (!globalState.hasPurchased()) {
            zzzc.zzqq().zza(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX", null);
            rewardedAd = zzzc.zzqq().getRewardedVideoAdInstance(this);
            rewardedAd.setRewardedVideoAdListener(this);
            rewardedAd.setImmersiveMode(true);
            pendingAdShow = false;
            loadRewardedAd();
        }
    }

    /**
     * Static entry point taking the service reference. For any command other than start_sbh, it
     * gives up audio focus.
     */
    public static void handleTodo(MainHandlerService serviceRef) {
        if ("start_sbh".equals(serviceRef.command)) {
            if (!"".equals(serviceRef.lastChoice)) {
                MenuFolder currentMenu = serviceRef.currentMenu;
                int menuIndex = serviceRef.menuIndex;
                String listItems = currentMenu.children.get(menuIndex).name;

            }
        } else {
            serviceRef.abandonAudioFocus();
        }
    }
}
