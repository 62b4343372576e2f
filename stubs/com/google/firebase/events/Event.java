/*
 * Stand-in for Firebase's Event: getType() is the type it is published under.
 */
package com.google.firebase.events;

public class Event<T> {
    private final Class<T> type;

    public Event(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }
}
