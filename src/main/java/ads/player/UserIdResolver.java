/*
 * Resolves the device, Android and advertising ids once per process and shares the resulting
 * UserId with every caller. The first request reads the device and Android ids on the calling
 * thread, publishes a UserId without an advertising id, and starts UserIdTask on a new thread.
 * That task fills in the advertising id, then under the class lock marks it resolved and calls
 * every queued callback, so callbacks run either on the requesting thread or on that background
 * thread.
 */
package ads.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import platform.compat.identity.ads.CompatUtil;

import java.util.ArrayList;
import java.util.List;

public class UserIdResolver
{
    public static final String TAG = UserIdResolver.class.getSimpleName();

    public static UserId currentUserId = null;
    public static List<UserIdCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Static synchronized, so it holds the same class lock as UserIdTask. A callback is therefore
     * either queued before that task drains the list or served at once after resolved is set.
     */
    public static synchronized void requestUserId(Context ctx, UserIdCallback callback)
    {
        if (currentUserId == null)
        {
            pendingCallbacks.add(callback);
            String deviceId = null;
            try
            {
                // A denied READ_PHONE_STATE permission is turned into an exception so that the
                // shared catch leaves deviceId null.
                int permissionCheck = ctx.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
                if (permissionCheck == PackageManager.PERMISSION_DENIED)
                {
                    throw new RuntimeException("android.permission.READ_PHONE_STATE permission denied");
                }
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
            catch (Exception ex)
            {
                // the device id stays unknown
            }
            String androidId = null;
            try
            {
                androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            catch (Exception ex)
            {
                // the android id stays unknown
            }
            currentUserId = new UserId(null, deviceId, androidId);
            // the advertising id is resolved off the calling thread
            UserIdTask advertisingTask = new UserIdTask(ctx);
            new Thread(advertisingTask).start();
        }
        else if (currentUserId.resolved)
        {
            callback.onUserIdReady(currentUserId);
        }
        else
        {
            pendingCallbacks.add(callback);
        }
    }

    /**
     * Returns null both when the advertising info can't be obtained and when the user limits ad
     * tracking.
     */
    public static String resolveAdvertisingId(Context ctx)
    {
        String advertisingId = null;
        try
        {
            AdvertisingInfo info = CompatUtil.getAdvertisingInfo(ctx);
            if (info.limitAdTracking)
            {
                throw new Exception("LimitAdTrackingEnabled");
            }
            advertisingId = info.getAdvertisingId();
        }
        catch (Exception ex)
        {
            // no advertising id when it is unavailable or tracking is limited
        }
        return advertisingId;
    }

    public interface UserIdCallback
    {
        void onUserIdReady(UserId userId);
    }
}
