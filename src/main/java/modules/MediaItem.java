/*
 * Drives a media player as a menu action. It can launch the chosen player app and open a stored
 * file or folder with ACTION_VIEW through a FileProvider content URI. It then sends the configured
 * media key to the player as a down/up broadcast pair. The package value "system" leaves the view
 * intent and key broadcasts unaddressed so the platform picks a receiver. Launch failures are
 * shown by toast, view failures are spoken, and every path returns 1.
 */
package modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.alnevo.sbh2.R;

import actiondialog.VoiceAction;

import app.tts.TtsRequest;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public class MediaItem extends VoiceAction {

    public static final int TYPE = 1;

    /**
     * Null or empty means no player is chosen; "system" means no package is set on the intents.
     */
    public String packageName; //app package name

    public String playerName; //for display
    public boolean startPlayerApp = true;
    /**
     * Key that controlPlayer sends after any launch or file open; defaults to play/pause.
     */
    public int keycode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
    public String fileName; //for display
    /**
     * Null skips the file-opening step in action().
     */
    public String filePath;

    public MediaItem(String name, UUID uuid) {
        super(name, uuid, TYPE);
    }

    @Override
    public int action(Context context, int flag) {

        // With no player chosen, only a toast is shown: no launch, no file and no key event.
        if( packageName == null || packageName.equals("") ){

            Toast.makeText(context, context.getString(R.string.choose_player), Toast.LENGTH_LONG).show();

        } else {

            if(startPlayerApp) {

                try {
                    // Any exception from the lookup or the start, such as for a package with no
                    // launch entry, shows the player-not-found toast; the rest of action() still
                    // runs.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.player_not_found), Toast.LENGTH_LONG).show();
                }

            }

            // If the path is set but the file does not exist, the view intent is still sent, but
            // without data or type.
            if (filePath != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // the menu runs items with the application context, which is not an Activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File file = new File(filePath);
                Uri file_uri = Uri.fromFile(file);

                // The wildcard stays for directories; for files it is replaced by the extension
                // lookup, which gives null for an unknown extension.
                String mimetype = "*/*";

                boolean file_exists = file.exists();
                boolean file_isdir = file.isDirectory();
                boolean file_isfile = file.isFile();

                if(file_exists) {
                    if (file_isfile) {
                        // For example, /sdcard/Music/song.mp3 yields extension mp3 and type
                        // audio/mpeg.
                        String extension = MimeTypeMap.getFileExtensionFromUrl(file_uri.toString());
                        mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }

                    // Lets the receiving app read the provider's content URI, which a bare file
                    // URI would not grant.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    String fileinfo = "file is " + file.toString();

                    // resolve the content uri through the provider's configured roots
                    Uri content_uri = FileProvider.getUriForFile(context, "com.alnevo.sbh2.provider", file);

                    String uri_string = "file is " + content_uri.toString();
                    uri_string = uri_string + " mimetype " + mimetype;

                    // Data and type are set together because setData alone clears the type, and
                    // setType alone clears the data.
                    intent.setDataAndType(content_uri, mimetype);

                }

                if (!"system".equals(packageName)) {
                    intent.setPackage(packageName);
                } else {
                    // skip set package to allow system default
                }
                try {
                    // A failure, e.g. no activity in that package handles the type, is spoken
                    // rather than toasted.
                    context.startActivity(intent);
                } catch (Exception e) {
                    TtsRequest.speak(context, tts_id, context.getString(R.string.cant_start_app), TextToSpeech.QUEUE_FLUSH);
                }
            }

            // The key event is sent even if the launch or the file open failed.
            controlPlayer(packageName, keycode, context);
        }



        return 1;
    }


    /**
     * Simulates one hardware media-button press as two ordered ACTION_MEDIA_BUTTON broadcasts, a
     * down event then an up event. Both are addressed to packageName unless it is "system".
     */
    private void controlPlayer(final String packageName, final int keyCode, Context context){

        long eventTime = SystemClock.uptimeMillis();
        Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);

        // Both events use the same timestamp as down time and event time, with repeat count 0.
        KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent upEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keyCode, 0);
        if (!"system".equals(packageName)) {
            downIntent.setPackage(packageName);
            upIntent.setPackage(packageName);
        } else {
            // skip set package to allow system default
        }

        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
        // The down event is sent before the up event so receivers see a complete press.
        context.sendOrderedBroadcast(downIntent, null);

        upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
        context.sendOrderedBroadcast(upIntent, null);
    }

}
