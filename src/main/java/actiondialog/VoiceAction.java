package actiondialog;

import android.content.Context;

import java.util.UUID;

/** Defines a voice action */
public class VoiceAction {
    public UUID id;
    public String name;
    public int type;
    public String tts_label;
    public UUID tts_id;

    /**
     * The type codes are single bits, so they can be tested with masks.
     */
    public final static int TYPE_SINGLE_ACTION  = 0x00000001;
    public final static int TYPE_MULTI_ACTION   = 0x00000002;
    public final static int TYPE_IMM_ACTION     = 0x00000004;

    /**
     * Bit flags for the flags argument of action(). Each of the two pairs uses separate bits, so
     * both flags of a pair can be set together.
     */
    public final static int FLAG_RESTART        = 0x00000001;
    public final static int FLAG_NO_RESTART     = 0x00000002;
    public final static int FLAG_IMM_ACTION     = 0x00000004;
    public final static int FLAG_NONIMM_ACTION  = 0x00000008;

    public VoiceAction(String name, UUID id, int type) {
        super();
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int action(Context context, int flags) {
        // Base implementation only returns the type
        return type;
    }

    public int next(Context context) {
        // Base implementation only returns the type
        return type;
    }

    public int prev(Context context) {
        // Base implementation only returns the type
        return type;
    }
}
