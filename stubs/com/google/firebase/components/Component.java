/*
 * Stand-in for Firebase's Component: the interfaces a component provides, its dependencies,
 * whether it is a plain value (isValue(): true) rather than one element of a set, and the factory
 * that makes its instance. Only the members that the first commit's files in this package call.
 */
package com.google.firebase.components;

import java.util.Set;

public final class Component<T> {
    private final Set<Class<? super T>> interfaces;
    private final Set<Dependency> dependencies;
    private final boolean value;
    private final ComponentFactory<T> factory;

    public Component(Set<Class<? super T>> interfaces, Set<Dependency> dependencies, boolean value,
                     ComponentFactory<T> factory) {
        this.interfaces = interfaces;
        this.dependencies = dependencies;
        this.value = value;
        this.factory = factory;
    }

    /** Dependencies. */
    public Set<Dependency> getDependencies() {
        return dependencies;
    }

    /** Provided interfaces. */
    public Set<Class<? super T>> getProvidedInterfaces() {
        return interfaces;
    }

    /** True for a plain value, which one component alone may provide; false for a set element. */
    public boolean isValue() {
        return value;
    }

    ComponentFactory<T> factory() {
        return factory;
    }

    /** Body of the fixed-value factories b_2 and c: the value needs nothing from the container. */
    static Object fixedValue(Object value, ComponentContainer container) {
        return value;
    }

    @Override
    public String toString() {
        return "Component" + interfaces;
    }
}
