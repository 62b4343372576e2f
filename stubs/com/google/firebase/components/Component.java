/*
 * Stand-in for Firebase's Component: the interfaces a component provides, its dependencies,
 * whether it is a set value (g()), and the factory that makes its instance. Only the members that
 * the first commit's files in this package call.
 */
package com.google.firebase.components;

import java.util.Set;

public final class Component<T> {
    private final Set<Class<? super T>> interfaces;
    private final Set<Dependency> dependencies;
    private final boolean setValue;
    private final ComponentFactory<T> factory;

    public Component(Set<Class<? super T>> interfaces, Set<Dependency> dependencies, boolean setValue,
                     ComponentFactory<T> factory) {
        this.interfaces = interfaces;
        this.dependencies = dependencies;
        this.setValue = setValue;
        this.factory = factory;
    }

    /** Dependencies. */
    public Set<Dependency> a() {
        return dependencies;
    }

    /** Provided interfaces. */
    public Set<Class<? super T>> c() {
        return interfaces;
    }

    /** True for a value that joins a set, so several components may provide the interface. */
    public boolean g() {
        return setValue;
    }

    ComponentFactory<T> factory() {
        return factory;
    }

    /** Body of the fixed-value factories b_2 and c: the value needs nothing from the container. */
    static Object access$1500(Object value, ComponentContainer container) {
        return value;
    }

    static Object access$1600(Object value, ComponentContainer container) {
        return value;
    }

    @Override
    public String toString() {
        return "Component" + interfaces;
    }
}
