/*
 * Ad types a request can ask for; typeName is the value AdRequestBuilder sends as the type
 * parameter.
 */
package ads.player;

public enum AdType {
    ANY("any"),
    AUDIO("audio"),
    AUDIO_ONLY("radio"),
    AUDIO_PLUS("digital"),
    VOICE("voice"),
    ALEXA("alexa");

    public final String typeName;

    AdType(String typeName) {
        this.typeName = typeName;
    }
}
