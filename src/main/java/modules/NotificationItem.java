/*
 * Reads pending notifications aloud as a stepping voice menu. A first trigger registers a local
 * receiver for "NL_response"; with flag bit 4 it also broadcasts an "NL_request" list command. The
 * inner receiver parses the JSON reply into sbn_lst and sbn_arr_len, which next, prev and action
 * share with it, and speaks the count. next and prev move curr_idx around a cycle: -1 speaks the
 * count, 0 to len-1 speak each notification's app and title, and len speaks the exit message. A
 * later non-first action speaks the current notification's text.
 */
package modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;

import com.alnevo.sbh2.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import actiondialog.VoiceAction;

import app.tts.TtsRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

public class NotificationItem extends VoiceAction {

    public static final int TYPE = 6;

    /**
     * The receiver fields are transient, so Gson's default serialization skips them along with the
     * other transient fields.
     */
    public transient NLServiceListener nlServiceListener;
    public transient ArrayList<ActiveNotificationObj> sbn_lst;
    /**
     * Stays 0 until a list arrives, so the range checks never touch a null sbn_lst.
     */
    public transient int sbn_arr_len;
    public transient int curr_idx; //-1 before the first notification is read
    public transient ActiveNotificationObj sbn_obj;

    public NotificationItem(String name, UUID uuid) {
        super( name, uuid, TYPE);
    }

    class NLServiceListener extends BroadcastReceiver {
        public NLServiceListener() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Type listType = new TypeToken<ArrayList<ActiveNotificationObj>>(){}.getType();
                // The "data" extra is expected to be a JSON array of objects with pkg_name, title
                // and text.
                ArrayList<ActiveNotificationObj> list = new Gson().fromJson(intent.getStringExtra("data"), listType);

                sbn_arr_len = list.size();
                sbn_lst = list;
                // Any exception, such as a missing extra or bad data, keeps the previous list and
                // length and announces nothing; a missing list fails at size() before either is set.
                informInitial(context);

            } catch (Exception e) { }
        }
    }

    /**
     * A count of exactly 1 uses the singular string; 0 and anything from 2 up use the plural
     * string.
     */
    private void informInitial(Context context){
        String str;
        if(sbn_arr_len == 1) {
            str = Integer.toString(sbn_arr_len) + " " + context.getString(R.string.notification_pending);
        } else {
            str = Integer.toString(sbn_arr_len) + " " + context.getString(R.string.notifications_pending);
        }

        TtsRequest.speak(context, tts_id, str, TextToSpeech.QUEUE_FLUSH);
    }

    private void readNotification(Context context){


        String str = "";



        // Runs for 0 to len-1; for example, with len 3 the indices 0, 1 and 2 are read.
        if( curr_idx <  sbn_arr_len && curr_idx >= 0 ){ //within range


            sbn_obj = sbn_lst.get(curr_idx);
            String appName = sbn_obj.pkg_name;
            String title = sbn_obj.title;

            // With curr_idx 1 of 5 this gives "2 of 5 from <app name>. Title <title>".
            str = Integer.toString(curr_idx + 1) + " of " + Integer.toString(sbn_arr_len) + " from ";
            str = str + appName;
            str = str + ". Title  " + title;


            TtsRequest.speak(context, tts_id, str, TextToSpeech.QUEUE_FLUSH);

        }
        else if(curr_idx < 0) {


            // Index -1, the start of the cycle, repeats the pending count.
            informInitial(context);


        }
        else if( curr_idx > sbn_arr_len -1){ //exit




            // Index len or above, one past the last notification, speaks the exit message.
            str = context.getString(R.string.notification_exit);
            TtsRequest.speak(context, tts_id, str, TextToSpeech.QUEUE_FLUSH);

        }



    }

    @Override
    public int action(Context context, int flag) {

        new StringBuilder("flag is ").append(Integer.toString(flag)).toString();

        // Bit 1 marks a first trigger and bit 4 asks for a fresh list; bit 1 without bit 4
        // continues from the current curr_idx via next().
        if((flag & 1) == 1) { //first trigger, fetch

            // The previous trigger's receiver is dropped so each response is announced once.
            if (nlServiceListener != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(nlServiceListener);
            }
            nlServiceListener = new NLServiceListener();

            // Registered before the request is sent so the reply cannot arrive unheard.
            LocalBroadcastManager.getInstance(context).registerReceiver(nlServiceListener, new IntentFilter("NL_response"));

            if( (flag & 4) == 4 ){

                Intent intent = new Intent("NL_request");
                intent.putExtra("command", "list");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                //wait for NL_response in above listener

                curr_idx = -1;
                // Resetting curr_idx to -1 makes the next next() start at the first notification.
                return 5;
            }
            else {

                return next(context); //read 1st notification

            }
        }
        else {

            // A later trigger on a notification speaks its text and stays in the menu with 2.
            if(curr_idx >= 0 && curr_idx < sbn_arr_len) { //if in range, read text

                sbn_obj = sbn_lst.get(curr_idx);

                String text = sbn_obj.text;
                String str = "Text is " + text;
                TtsRequest.speak(context, tts_id, str, TextToSpeech.QUEUE_FLUSH);

                return 2;
            }
            else if(curr_idx == -1){//first

                // At -1 the count is repeated instead.
                informInitial(context);

                return 2;
            }
            else{//ending
                // Past the end, the exiting message is spoken and 5 is returned.
                String str = context.getString(R.string.notification_exiting);
                TtsRequest.speak(context, tts_id, str, TextToSpeech.QUEUE_FLUSH);
                return 5;
                }

        }

    }

    @Override
    public int next(Context context) {

        // With len 2, repeated next calls step -1, 0, 1, 2 (exit), -1 and so on. With len 0, -1
        // goes to 0, which is already past the end and speaks the exit message.
        if( curr_idx < 0 ) {
            curr_idx = 0;
        }
        else if( curr_idx > sbn_arr_len -1 ){
            // From the exit index, the cycle wraps back to the count announcement.
            curr_idx = -1;
        }
        else {
            // From the last notification this reaches len, which readNotification treats as exit.
            curr_idx += 1;
        }

        readNotification(context);

        new StringBuilder("next curridx").append(Integer.toString(curr_idx)).append(" len=").append(Integer.toString(sbn_arr_len)).toString();

        return 2;
    }

    @Override
    public int prev(Context context) {

        // Stepping back from -1 lands on the exit index; from exit it goes to the last
        // notification. With len 2, prev steps -1, 2, 1, 0, -1.
        if( curr_idx < 0 ) {
            curr_idx = sbn_arr_len;
        }
        else if( curr_idx > sbn_arr_len -1 ){
            curr_idx = sbn_arr_len - 1;
        }
        else{
            curr_idx -= 1;
        }

        readNotification(context);

        new StringBuilder("prev curridx").append(Integer.toString(curr_idx)).append(" len=").append(Integer.toString(sbn_arr_len)).toString();

        return 2;
    }


}
