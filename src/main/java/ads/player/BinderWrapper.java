/*
 * Presents a raw IBinder as an IInterface, and asBinder hands back the same binder it was given.
 */
package ads.player;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderWrapper implements IInterface
{
    public IBinder binder;
    public BinderWrapper(IBinder binder)
    {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder()
    {
        return binder;
    }
}
