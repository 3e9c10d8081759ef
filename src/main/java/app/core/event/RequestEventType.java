/*
 * Routes a Request event to its listener by calling the listener's onRequest method.
 */
package app.core.event;

public final class RequestEventType extends EventType<Request.RequestState, Request, Request.RequestListener> {
    public RequestEventType(String name) {
        super(name);
    }

    @Override
    public void invoke(Request event, Request.RequestListener listener) {
        listener.onRequest(event);
    }
}
