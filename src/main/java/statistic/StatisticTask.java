/*
 * Sends one statistics report as an HTTP GET. send collects account, ad, device and platform
 * identifiers into key=value pairs and Base64-encodes them. It then appends them to the region's
 * alternate base URL under /live/ and the event name. Results go to the shared StatisticCallback,
 * and the response body is ignored.
 */
package statistic;

import android.os.Build;
import android.util.Base64;

import ad.vast.model.InlineAd;
import ad.vast.model.VastAd;
import ads.player.AdPlayer;
import ads.player.AdRequestBuilder;
import ads.player.PlayerEvents;
import ads.player.UserId;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.ResultListener;

import okhttp3.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticTask extends HttpRequest<Void> {
    public static final ResultListener<Void> CALLBACK = new StatisticCallback();

    public void send(PlayerEvents player, String eventName) {
        StringBuilder body = new StringBuilder();
        Map<String, String> map = new HashMap<>();
        AdPlayer adPlayer = (AdPlayer) player;
        AdRequestBuilder urlBuilder = adPlayer.urlBuilder;
        if (urlBuilder.accountId != null) {
            map.put("site_id", urlBuilder.accountId.toString());
        }
        if (urlBuilder.subId != null) {
            map.put("player_id", urlBuilder.subId.toString());
        }
        // The ad id comes from the current ad, falling back to the first inline ad; with neither,
        // ad_id is left out.
        VastAd vastAd = adPlayer.currentAd;
        if (vastAd == null) {
            List<InlineAd> ads = adPlayer.inlineAds;
            if (ads != null && ads.size() > 0) {
                vastAd = ads.get(0);
            }
        }
        if (vastAd != null) {
            map.put("ad_id", vastAd.id);
        }
        UserId userId = adPlayer.userId;
        if (userId.advertisingId != null) {
            map.put("advertising_id", userId.advertisingId);
        }
        if (userId.androidId != null) {
            map.put("android_id", userId.androidId);
        }
        if (userId.deviceId != null) {
            map.put("device_id", userId.deviceId);
        }
        map.put("platform", "android");
        map.put("platform.version", Build.VERSION.RELEASE);
        map.put("sdk.version", "7.12.0");
        // HashMap iteration order is unspecified, so the order of pairs in the body is not fixed.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            body.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // The loop leaves a trailing ampersand, as in site_id=3&platform=android&, which is
        // removed here; the check skips an empty body.
        if (body.length() > 0) {
            body.deleteCharAt(body.length() - 1);
        }
        // All parameters travel Base64-encoded in the single "v" query parameter.
        String data = Base64.encodeToString(body.toString().getBytes(), Base64.DEFAULT);
        // If encoding fails, no request is made and the exception goes to the shared callback
        // instead.
        try {
            // Base64.DEFAULT can insert newlines and emit +, / and =; URL encoding escapes all of
            // them.
            this.url = urlBuilder.region.getAltBaseUrl() + "/live/" + eventName + "?v=" + URLEncoder.encode(data, "utf-8");
            this.listener = CALLBACK;
            this.method = HttpMethod.GET;
            factory.create(this).execute();
        } catch (UnsupportedEncodingException exception) {
            CALLBACK.onError(exception);
        }
    }

    @Override
    public Void parse(Response response) {
        // Reports carry no result, so the response is not read.
        return null;
    }
}
