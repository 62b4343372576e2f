/*
 * Stand-in for Firebase's Publisher.
 */
package com.google.firebase.events;

public interface Publisher {
    void a(Event<?> event);
}
