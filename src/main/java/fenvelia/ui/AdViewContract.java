/*
 * Marker interface for the ad view module; it adds nothing to Module.
 */
package fenvelia.ui;

import module.Module;

public abstract interface AdViewContract 
extends Module
{
}
