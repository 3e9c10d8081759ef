// Stand-in for io.fabric.sdk.android.Kit (Fabric): a library started by Fabric; getContext() is the
// application context Fabric gives it.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

	Context context;

	public Context getContext() {
		return context;
	}

	/** the kit's identifier, as Fabric names it */
	public abstract String getIdentifier();
}
