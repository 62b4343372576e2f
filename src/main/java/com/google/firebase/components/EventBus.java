package com.google.firebase.components;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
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
class EventBus implements Subscriber, Publisher {

  /**
   * Maps each event type to its handlers and the executor each one runs on. Subscribing the same
   * handler again for a type keeps only the last executor.
   */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap =
      new HashMap<>();

  /**
   * Events wait here until enablePublishingAndFlushPending() drains them. Null afterwards means
   * publish dispatches directly.
   */
  @GuardedBy("this")
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  private final Executor defaultExecutor;

  EventBus(Executor executor) {
    this.defaultExecutor = executor;
  }

  /**
   * Returns the handlers registered for the type of the given event.
   */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
    // Lookup is by the exact class from event.getType(); no supertype matching is done.
    Map<EventHandler<Object>, Executor> allHandlers =
        this.handlerMap.get(event.getType());
    if (allHandlers == null) {
      return Collections.emptySet();
    }
    return allHandlers.entrySet();
  }

  /**
   * Publishes the events queued so far and stops queuing further events.
   */
  void enablePublishingAndFlushPending() {
    Queue<Event<?>> pendingEvents = null;
    synchronized (this) {
      // Swapping the queue out under the lock means it is drained once. Later calls find null and
      // do nothing.
      if (this.pendingEvents != null) {
        pendingEvents = this.pendingEvents;
        this.pendingEvents = null;
      }
    }

    if (pendingEvents != null) {
      for (Event<?> event : pendingEvents) {
        // pendingEvents is already null, so each event is dispatched rather than queued again.
        publish(event);
      }
    }
  }

  /**
   * Publishes an event to the bus.
   */
  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }
    // The handler set is read outside the lock. The concurrent map tolerates subscriptions made
    // meanwhile.
    for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
      entry.getValue().execute(h.a(entry, event));
    }
  }

  /**
   * Subscribes a handler for events of the given type on the default executor.
   */
  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, this.defaultExecutor, handler);
  }

  /**
   * Subscribes a handler for events of the given type on the given executor.
   *
   * <p>If the type was not in the map yet, a new handler map is created for it.
   */
  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);
    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<>());
    }
    handlerMap.get(type).put((EventHandler<Object>) handler, executor);
  }
}
