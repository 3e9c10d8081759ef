/*
 * Event type for ViewEvent whose invoke calls the listener's onView; it is created once as
 * ViewEvent.TYPE with the id view.
 */
package fenvelia.ui;

import app.core.event.EventType;

public final class ViewEventType extends EventType<ViewEvent.ViewEventKind, ViewEvent, ViewEvent.ViewEventHandler>
{
  public ViewEventType(String id)
  {
    super(id);
  }

  @Override
  public void invoke(ViewEvent event, ViewEvent.ViewEventHandler listener) {
    listener.onView(event);
  }
}
