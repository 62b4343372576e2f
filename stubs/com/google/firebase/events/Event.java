/*
 * Stand-in for Firebase's Event: b() is the type it is published under.
 */
package com.google.firebase.events;

public class Event<T> {
    private final Class<T> type;

    public Event(Class<T> type) {
        this.type = type;
    }

    /** Type. */
    public Class<T> b() {
        return type;
    }
}
