/*
 * Places a phone call to a stored number as a menu action when call_text selects calling and the
 * number is non-empty. It first checks the CALL_PHONE runtime permission and, when that is
 * missing, speaks a notice through TtsRequest. The text mode does nothing, and every path returns
 * 1.
 */
package modules;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;

import com.alnevo.sbh2.R;

import actiondialog.VoiceAction;

import app.tts.TtsRequest;

import java.util.UUID;

public class CallTextItem  extends VoiceAction {

    public static final int CALL = 0;
    public static final int TEXT = 1;

    public static final int TYPE = 1;

    public String contact_name = ""; //for display only
    public String contact_number = "";
    public String text_content = "";

    /**
     * Picks the branch in action(); any value other than CALL or TEXT matches no case and does
     * nothing.
     */
    public int call_text = 0; //0=call, 1=text

    public CallTextItem(String name, UUID uuid) {
        super(name, uuid, TYPE);
    }

    @Override
    public int action(Context context, int flag) {

        switch (call_text){

            case CALL:

                // A null or empty number skips the call silently, with no speech.
                if(contact_number != null && !contact_number.equals("")) {

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The number is trimmed so leading or trailing spaces stay out of the URI,
                    // e.g. " 5550100 " becomes tel:5550100.
                    intent.setData(Uri.parse("tel:" + contact_number.trim()));
                    // run from the service's context, which is not an Activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Starting ACTION_CALL without the CALL_PHONE grant throws a
                    // SecurityException, so the grant is checked before starting.
                    if ( ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        context.startActivity(intent);
                    } else {
                        //permission not allowed, for call item, display info text to user
                        TtsRequest.speak(context, tts_id, context.getString(R.string.calltext_item_no_permission), TextToSpeech.QUEUE_FLUSH);
                    }

                }

                break;


            case TEXT:
                //text is not implemented
                break;

        }


        // Returns 1 even when nothing was dialled.
        return 1;

    }

}
