/*
 * Hands the binder of a connected Android service to another thread through a blocking queue that
 * holds at most one binder; the consumer takes it from binders.
 */
package ads.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBinderConnection implements ServiceConnection
{
    public boolean bound = false;
    /**
     * With capacity one, a second connection blocks in put until the first binder has been taken.
     */
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
    public ServiceBinderConnection(ServiceConnector serviceConnector){

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        try
        {
            binders.put(service);
        }
        catch (InterruptedException ex)
        {

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
    }
}
