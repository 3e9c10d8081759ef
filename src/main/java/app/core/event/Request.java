/*
 * Ad request event: a Request carries a RequestState of LOAD, FAILED, NONE or SUCCESS, and the
 * shared TYPE instance delivers it to each registered RequestListener through onRequest.
 */
package app.core.event;

import java.util.Map;

public class Request extends Event<Request.RequestState, Request.RequestListener> {
    public static final EventType<Request.RequestState, Request, Request.RequestListener> TYPE = new RequestEventType("request");

    @Override
    public EventType<RequestState, Request, RequestListener> getEventType() {
        return TYPE;
    }

    public Request(RequestState state, Map<String, String> params) {
        super(state);
    }

    public enum RequestState {
        LOAD,
        FAILED,
        NONE,
        SUCCESS;
    }

    public interface RequestListener extends EventListener {
        void onRequest(Request event);
    }
}
