/*
 * An event whose kind is SHOW or CLOSE; BaseAdView.close sends CLOSE. Every instance reports the
 * one shared TYPE, and that type's invoke hands the event to a ViewEventHandler's onView.
 */
package fenvelia.ui;

import app.core.event.Event;
import app.core.event.EventType;
import app.core.event.EventListener;

public class ViewEvent extends Event<ViewEvent.ViewEventKind, ViewEvent.ViewEventHandler>
{
  public static final EventType<ViewEventKind, ViewEvent, ViewEventHandler> TYPE = new ViewEventType("view");

  public ViewEvent(ViewEventKind type) {
    super(type);
  }

  @Override
  public EventType<ViewEvent.ViewEventKind, ViewEvent, ViewEvent.ViewEventHandler> getEventType()
  {
    return TYPE;
  }

  public static abstract interface ViewEventHandler extends EventListener
  {
    public abstract void onView(ViewEvent event);
  }

  public static enum ViewEventKind
  {
    SHOW, 
    CLOSE;
  }
}
