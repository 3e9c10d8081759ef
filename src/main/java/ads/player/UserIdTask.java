package ads.player;

import android.content.Context;

/**
 * Runs on its own thread: fills in the advertising id, marks the shared id resolved, then notifies
 * and clears the waiting callbacks on that same thread.
 */
public final class UserIdTask implements Runnable
{
    public final Context context;

    public UserIdTask(Context ctx)
    {
        context = ctx;
    }

    @Override
    public void run()
    {
        UserIdResolver.currentUserId.advertisingId = UserIdResolver.resolveAdvertisingId(context);
        // Under requestUserId's lock, so no callback is added while the list is read and cleared.
        synchronized (UserIdResolver.class)
        {
            UserIdResolver.currentUserId.resolved = true;
            for (UserIdResolver.UserIdCallback callback : UserIdResolver.pendingCallbacks)
            {
                callback.onUserIdReady(UserIdResolver.currentUserId);
            }
            UserIdResolver.pendingCallbacks.clear();
        }
    }
}
