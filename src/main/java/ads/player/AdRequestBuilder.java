/*
 * Holds the settings of an ad request and turns them, together with a user's ids and extra
 * parameters, into the VAST request URL. A null region, placement or type falls back to EUROPE,
 * ANY or AUDIO. accountId and subId form the path, and the other values become query parameters.
 */
package ads.player;

import app.http.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AdRequestBuilder
{
    public final Integer accountId;
    public final Integer subId;
    public final Region region;
    public final Placement placement;
    public final AdType type;
    public final Integer adsCount;
    public final Integer maxDuration;
    /**
     * Taken from the useMock argument and sent as the preview parameter.
     */
    public final Integer preview;

    public AdRequestBuilder(Integer accountId, Integer subId, Region region, Placement placement, AdType type, Integer maxAdsCount, Integer maxDuration, Integer useMock)
    {
        this.accountId = accountId;
        this.subId = subId;
        this.region = (region != null) ? region : Region.EUROPE;
        this.placement = (placement != null) ? placement : Placement.ANY;
        this.type = (type != null) ? type : AdType.AUDIO;
        this.adsCount = maxAdsCount;
        this.maxDuration = maxDuration;
        this.preview = useMock;
    }

    public String buildUrl(UserId userId, Map<String, String> defParams)
    {
        // Example: accountId 42 and subId 7 give the region's base URL followed by
        // /v2/vast/42/7.xml; with subId null it is /v2/vast/42.xml. getBaseUrl applies the Region
        // host override.
        String url = region.getBaseUrl() + "/v2/vast/" + accountId;
        if (subId != null)
        {
            url += "/" + subId;
        }
        url += ".xml";
        UrlBuilder urlBuilder = new UrlBuilder(url);
        urlBuilder.addParam("device_id", userId.deviceId);
        urlBuilder.addParam("android_id", userId.androidId);
        urlBuilder.addParam("advertising_id", userId.advertisingId);
        urlBuilder.addParam("preview", preview);
        urlBuilder.addParam("slot_id", placement.code);
        urlBuilder.addParam("type", type.typeName);
        urlBuilder.addParam("ads_count", adsCount);
        urlBuilder.addParam("max_duration", maxDuration);
        // Extra parameters, such as the version set by startLoading, are added after the fixed
        // ones.
        if (defParams != null)
        {
            for (Map.Entry<String, String> entry : defParams.entrySet())
            {
                urlBuilder.addParam(entry.getKey(), entry.getValue());
            }
        }
        String result;
        if (urlBuilder.params.isEmpty())
        {
            result = urlBuilder.baseUrl;
        }
        else
        {
            StringBuilder builder = new StringBuilder(urlBuilder.baseUrl);
            // The first written parameter gets ? and every later one gets &, so skipped null
            // values leave no stray separator. For example, device_id=abc then type=audio gives
            // ?device_id=abc&type=audio.
            String separator = "?";
            for (String key : urlBuilder.params.keySet())
            {
                // parameters without a value are left out of the query
                if (urlBuilder.params.get(key) != null)
                {
                    try
                    {
                        // Keys and values are form-encoded, so a space becomes + and & becomes
                        // %26.
                        String encodedKey = URLEncoder.encode(key, "UTF-8");
                        String encodedValue = URLEncoder.encode(urlBuilder.params.get(key), "UTF-8");
                        builder.append(separator);
                        builder.append(encodedKey);
                        builder.append("=");
                        builder.append(encodedValue);
                        separator = "&";
                    }
                    catch (UnsupportedEncodingException ex)
                    {
                        // the parameter is skipped
                    }
                }
            }
            result = builder.toString();
        }
        return result;
    }
}
