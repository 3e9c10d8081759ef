/*
 * Ad slot placements; code is sent as the slot_id query parameter.
 */
package ads.player;

public enum Placement {
    ANY(1),
    PREROLL(4),
    MIDROLL(5);

    public final int code;

    Placement(int code) {
        this.code = code;
    }
}
