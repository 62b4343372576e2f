/*
 * Stand-in for Firebase's Dependency: the interface needed, whether it is injected directly (only
 * those take part in cycle detection), and whether it asks for the set of all providers.
 */
package com.google.firebase.components;

public final class Dependency {
    private final Class<?> anInterface;
    private final boolean direct;
    private final boolean set;

    public Dependency(Class<?> anInterface, boolean direct, boolean set) {
        this.anInterface = anInterface;
        this.direct = direct;
        this.set = set;
    }

    public Class<?> getInterface() {
        return anInterface;
    }

    public boolean isDirectInjection() {
        return direct;
    }

    public boolean isSet() {
        return set;
    }
}
