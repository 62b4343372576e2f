package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

/**
 * Delivers an event to the handler that is the key of a subscription entry.
 */
final class h implements Runnable {
  private final Map.Entry a;
  private final Event b;

  private h(Map.Entry entry, Event event) {
    this.a = entry;
    this.b = event;
  }

  public static Runnable a(Map.Entry entry, Event event) {
    return new h(entry, event);
  }

  /**
   * Runs on the handler's executor. The entry key must be an EventHandler, or the cast fails.
   */
  @Override
  public void run() {
    ((EventHandler) a.getKey()).handle(b);
  }
}
