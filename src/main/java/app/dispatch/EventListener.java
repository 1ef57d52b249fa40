/*
 * Declares the callbacks a dispatch listener receives; each takes an Event, and the flags variant
 * also takes a disposed flag, an event id byte and Extras.
 */
package app.dispatch;

import app.dispatch.model.Extras;

public interface EventListener {
  void dispatchEvent(Event event);

  void dispatchEventWithFlags(Event event, boolean disposed, byte eventId, Extras extras);

  void dispatchEventIfBound(Event event);

  void dispatchReset(Event event);

  void dispatchClose(Event event);
}
