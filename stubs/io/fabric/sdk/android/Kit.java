// Stand-in for io.fabric.sdk.android.Kit (Fabric; obfuscated name i.a.a.a.m_2): a library started by
// Fabric; c is the application context Fabric gives it.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

	public Context c;

	/** the kit's identifier, as Fabric names it */
	public abstract String getIdentifier();
}
