/*
 * Immutable pair of an advertising id and the limit-ad-tracking flag; UserIdResolver discards the
 * id whenever the flag is set.
 */
package ads.player;

public final class AdvertisingInfo
{
    public final boolean limitAdTracking;
    public final String advertisingId;

    public AdvertisingInfo(String advertisingId, boolean limitAdTracking)
    {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    public String getAdvertisingId()
    {
        return this.advertisingId;
    }
}
