/*
 * Speaks the current time or date through TtsRequest as a menu action. Flag bit 4 selects the
 * time, in 12- or 24-hour form according to tts24format; otherwise it speaks the weekday, ordinal
 * day and month name. It always returns 5.
 */
package modules;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import actiondialog.VoiceAction;

import app.tts.TtsRequest;

import java.util.Calendar;
import java.util.UUID;

public class TTSTimeItem extends VoiceAction {

    public static final int TYPE = 5;

    public boolean tts24format = false;

    public TTSTimeItem(String name, UUID uuid) {
        super(name, uuid, TYPE);
    }

    @Override
    public int action(Context context, int flag) {

        String readstr;
        Calendar c = Calendar.getInstance();

        // Any flag without bit 4, including 0, reads the date.
        if((flag & 4) == 4) { //read time

            int min = c.get(Calendar.MINUTE);
            int hour, amORpm;
            String amORpm_str;

            // Picks HOUR_OF_DAY with no suffix over HOUR with an A M / P M suffix.
            if (tts24format) {
                hour = c.get(Calendar.HOUR_OF_DAY);
                amORpm_str = "";
            } else {
                // HOUR runs 0–11, so noon and midnight read as 0 and become 12.
                hour = c.get(Calendar.HOUR);
                amORpm = (c.get(Calendar.AM_PM));
                // AM_PM is 0 before noon and 1 after.
                amORpm_str = amORpm == 0 ? " A M" : " P M";
                if (hour == 0) hour = 12;
            }

            // For example, 14:05 in 12-hour form gives "It's 2 5 P M."; minutes are not
            // zero-padded.
            readstr = "It's " + Integer.toString(hour) + " " + Integer.toString(min) + amORpm_str + ".";

        }
        else { //read date


            String[] DOW = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
            String[] month = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };


            int day = c.get(Calendar.DAY_OF_MONTH);
            int mon= c.get(Calendar.MONTH);
            int dow = c.get(Calendar.DAY_OF_WEEK);


            // Some days get a spoken ordinal word, with 21–23, 25 and 31 split into tens plus a
            // word, e.g. 22 gives "20 second". Every other day gets "th" appended, e.g. 4 gives
            // "4th".
            String t_day = (day == 1) ? "first" :
                    (day == 2) ? "second" :
                            (day == 3) ? "third" :
                                    (day == 5) ? "fifth" :
                                            (day == 21) ? "20 first" :
                                                    (day == 22) ? "20 second" :
                                                            (day == 23) ? "20 third" :
                                                                    (day == 25) ? "20 fifth" :
                                                                            (day == 31) ? "30 first" :
                                                                                    Integer.toString(day) + "th";


            // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence dow - 1; MONTH is zero-based, so
            // January indexes 0.
            readstr = "It's " + DOW[dow - 1] + ", the " + t_day + " of " + month[mon] + ".";


        }

        TtsRequest.speak(context, tts_id, readstr, TextToSpeech.QUEUE_FLUSH);

        return 5;

    }

}
