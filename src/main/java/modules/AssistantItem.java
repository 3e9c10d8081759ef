/*
 * Launches a voice assistant as a menu action. With a package set, it sends a voice-command intent
 * to that package. The value "compat" sends it instead to one fixed search-app activity. A toast
 * is shown when no package is chosen or when the launch throws.
 */
package modules;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alnevo.sbh2.R;

import actiondialog.VoiceAction;

import java.util.UUID;

public class AssistantItem extends VoiceAction {

    public static final int TYPE = 1;

    public String packageName; //app package name

    public String assistantAppName; //for display

    public AssistantItem(String name, UUID uuid) {
        super(name, uuid, TYPE);
    }


    @Override
    public int action(Context context, int flag) {

        int msg;
        // A null or empty package skips the intent entirely and toasts the no-assistant message.
        if(packageName == null || packageName.equals("")) { //no assi selected
            msg = R.string.voice_assi;
        } else {

            Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if(packageName.equals("compat")){ //default compatible assistant

                intent.setPackage("com.google.android.googlequicksearchbox");
                intent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity");

            } else {
                intent.setPackage(packageName);
            }

            // msg is preset to the not-available message, so only a thrown launch reaches the
            // toast below; a successful start returns before it.
            msg = R.string.voice_assi_notavailable;
            try {
                context.startActivity(intent);
                return 1;
            } catch (Exception e) {
            }

        }

        Toast.makeText(context, context.getString(msg), Toast.LENGTH_LONG).show();
        // Returns 1 on every path, whether or not the assistant started.
        return 1;

    }

}
