/*
 * Value holder for a user's advertising, device and Android ids, any of which may be null.
 * advertisingId and resolved stay mutable because UserIdTask fills them in on a background thread
 * after the object is shared.
 */
package ads.player;

public class UserId
{
    public boolean resolved;
    public String advertisingId;
    public final String deviceId;
    public final String androidId;

    public UserId(String advertisingId, String deviceId, String androidId)
    {
        this.advertisingId = advertisingId;
        this.deviceId = deviceId;
        this.androidId = androidId;
    }

    @Override
    public String toString()
    {
        return "UserId {"
                + "\n\tadvertisingId=" + advertisingId
                + ",\n\tdeviceId=" + deviceId
                + ",\n\tandroidId=" + androidId
                + ",\n}";
    }
}
