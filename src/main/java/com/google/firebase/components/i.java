package com.google.firebase.components;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.t;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Event bus that allows publishing events in the library.
 */
class i implements Subscriber, Publisher {

  /**
   * Maps each event type to its handlers and the executor each one runs on. Subscribing the same
   * handler again for a type keeps only the last executor.
   */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> a =
      new HashMap<>();

  /**
   * Events wait here until a() drains them. Null afterwards means publish dispatches directly.
   */
  @GuardedBy("this")
  private Queue<Event<?>> b = new ArrayDeque<>();

  private final Executor c;

  i(Executor executor) {
    this.c = executor;
  }

  /**
   * Returns the handlers registered for the type of the given event.
   */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> b(Event<?> event) {
    // Lookup is by the exact class from event.b(); no supertype matching is done.
    Map<EventHandler<Object>, Executor> allHandlers =
        this.a.get(event.b());
    if (allHandlers == null) {
      return Collections.emptySet();
    }
    return allHandlers.entrySet();
  }

  /**
   * Publishes the events queued so far and stops queuing further events.
   */
  void a() {
    Queue<Event<?>> pendingEvents = null;
    synchronized (this) {
      // Swapping the queue out under the lock means it is drained once. Later calls find null and
      // do nothing.
      if (this.b != null) {
        pendingEvents = this.b;
        this.b = null;
      }
    }

    if (pendingEvents != null) {
      for (Event<?> event : pendingEvents) {
        // b is already null, so each event is dispatched rather than queued again.
        a(event);
      }
    }
  }

  /**
   * Publishes an event to the bus.
   */
  public void a(Event<?> event) {
    t.a(event);
    synchronized (this) {
      if (b != null) {
        b.add(event);
        return;
      }
    }
    // The handler set is read outside the lock. The concurrent map tolerates subscriptions made
    // meanwhile.
    for (Map.Entry<EventHandler<Object>, Executor> entry : b(event)) {
      entry.getValue().execute(h.a(entry, event));
    }
  }

  /**
   * Subscribes a handler for events of the given type on the default executor.
   */
  @Override
  public <T> void a(Class<T> type, EventHandler<? super T> handler) {
    a(type, this.c, handler);
  }

  /**
   * Subscribes a handler for events of the given type on the given executor.
   *
   * <p>If the type was not in the map yet, a new handler map is created for it.
   */
  @Override
  public synchronized <T> void a(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    t.a(type);
    t.a(handler);
    t.a(executor);
    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<>());
    }
    a.get(type).put((EventHandler<Object>) handler, executor);
  }
}
