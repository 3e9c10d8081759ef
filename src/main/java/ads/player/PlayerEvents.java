/*
 * Marker interface with no methods, implemented by AdPlayer.
 */
package ads.player;

public interface PlayerEvents
{

}
