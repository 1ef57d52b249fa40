/*
 * A singly linked list of event listeners that is itself an EventListener, so a whole chain can
 * stand wherever one listener is expected. Each dispatch method walks from this node to the tail
 * and forwards the call to every non-null listener in the order they were added. A chain starts
 * with one empty head from create, and appendListener fills that head or adds nodes at the end.
 */
package app.dispatch;

import app.dispatch.model.Extras;

class ListenerChain implements EventListener {
  private ListenerChain() {
  }

  // Appends the listener to the end of the chain unless a node already holds it.
  public static void appendListener(ListenerChain listenerChain, EventListener eventListener) {
    // A null chain or null listener is ignored without error.
    if (null != eventListener && null != listenerChain) {
      if (null != listenerChain.listener) {
        // Checks each node while walking toward the tail and stops as soon as one holds the same
        // instance (identity, not equals), so adding a listener twice has no effect.
        while (!listenerChain.containsListener(eventListener)) {
          if (null != listenerChain.next) {
            listenerChain = listenerChain.next;
          }
          else {
            ListenerChain newChain = new ListenerChain();
            newChain.listener = eventListener;
            listenerChain.next = newChain;
            break;
          }
        }
      }
      else {
        // The first listener fills the empty head instead of adding a new node.
        listenerChain.listener = eventListener;
      }

    }
  }

  private boolean containsListener(EventListener eventListener) {
    return listener != null && listener == eventListener;
  }

  public static ListenerChain create() {
    return new ListenerChain();
  }

  private EventListener getListener() {
    return listener;
  }

  private EventListener listener;

  private ListenerChain next;

  @Override
  public void dispatchEvent(Event event) {
    ListenerChain nextChain = this;
    // do-while visits the head even when it holds no listener, then follows next until null.
    do {
      EventListener eventListener = nextChain.getListener();
      if (null != eventListener) {
        eventListener.dispatchEvent(event);
      }
      nextChain = nextChain.next;
    }
    while (null != nextChain);
  }

  @Override
  public void dispatchEventWithFlags(Event event, boolean disposed,
      byte eventId, Extras extras) {
    ListenerChain nextChain = this;
    do {
      EventListener eventListener = nextChain.getListener();
      if (null != eventListener) {
        eventListener.dispatchEventWithFlags(event, disposed, eventId, extras);
      }
      nextChain = nextChain.next;
    }
    while (null != nextChain);
  }

  public boolean hasListener() {
    return listener != null;
  }

  @Override
  public void dispatchEventIfBound(Event event) {
    ListenerChain nextChain = this;
    // An empty head skips the whole chain for this dispatch only; the other dispatch methods still
    // walk it.
    if (hasListener()) {
      do {
        EventListener eventListener = nextChain.getListener();
        if (null != eventListener) {
          eventListener.dispatchEventIfBound(event);
        }
        nextChain = nextChain.next;
      }
      while (null != nextChain);
    }

  }
  @Override
  public void dispatchReset(Event event) {
    ListenerChain nextChain = this;
    do {
      EventListener eventListener = nextChain.getListener();
      if (null != eventListener) {
        eventListener.dispatchReset(event);
      }
      nextChain = nextChain.next;
    }
    while (null != nextChain);
  }
  @Override
  public void dispatchClose(Event event) {
    ListenerChain nextChain = this;
    do {
      EventListener eventListener = nextChain.getListener();
      if (null != eventListener) {
        eventListener.dispatchClose(event);
      }
      nextChain = nextChain.next;
    }
    while (null != nextChain);
  }
}
