/*
 * Stand-in for Firebase's DependencyCycleException: names the components left in a cycle.
 */
package com.google.firebase.components;

import java.util.List;

public class DependencyCycleException extends RuntimeException {
    private final List<Component<?>> componentsInCycle;

    public DependencyCycleException(List<Component<?>> componentsInCycle) {
        super("Dependency cycle detected: " + componentsInCycle);
        this.componentsInCycle = componentsInCycle;
    }

    public List<Component<?>> getComponentsInCycle() {
        return componentsInCycle;
    }
}
