package ads.player;

/**
 * The side that binds a service through a ServiceBinderConnection and waits on its binders queue;
 * the connection is made with the connector that owns it.
 */
public interface ServiceConnector
{
}
