/*
 * Stand-in for Firebase's ComponentRuntime: makes each component's instance once, on first
 * request, and collects the values of a set of providers.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ComponentRuntime implements ComponentContainer {
    private final Map<Component<?>, Object> instances = new HashMap<>();

    private synchronized Object instance(Component<?> component) {
        if (!instances.containsKey(component)) {
            instances.put(component, component.factory().create(this));
        }
        return instances.get(component);
    }

    /** Body of the provider d. */
    static Object instanceOf(ComponentRuntime runtime, Component component) {
        return runtime.instance(component);
    }

    /** Body of the provider e: the values of every provider in the set. */
    static Object valuesOf(Set providers) {
        Set<Object> values = new HashSet<>();
        for (Object provider : providers) {
            values.add(((Provider) provider).get());
        }
        return values;
    }
}
