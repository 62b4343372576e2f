package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The first commit's cycle detection (g) and event bus (i). */
public class ComponentsTest {

    interface A {}
    interface B {}
    interface C {}
    interface Missing {}

    private static Component<?> component(Class<?> provides, Class<?>... needs) {
        HashSet<Dependency> dependencies = new HashSet<>();
        for (Class<?> need : needs) dependencies.add(new Dependency(need, true, false));
        return new Component<>(new HashSet<>(Collections.singletonList(provides)), dependencies, true, container -> null);
    }

    @Test
    public void cycleIsReportedWithItsMembersAndAMissingDependencyIsIgnored() {
        Component<?> a = component(A.class, B.class);
        Component<?> b = component(B.class, A.class);
        Component<?> c = component(C.class, A.class, Missing.class);
        g.a(Arrays.asList(component(A.class, Missing.class), component(C.class, A.class)));
        try {
            g.a(Arrays.asList(a, b, c));
            throw new AssertionError("no cycle reported");
        } catch (DependencyCycleException cycle) {
            assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(cycle.getComponentsInCycle()));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void twoProvidersOfASingleProviderInterfaceAreRejected() {
        g.a(Arrays.asList(component(A.class), component(A.class)));
    }

    @Test
    public void eventsQueueUntilDrainedThenGoStraightToTheHandler() {
        List<Event<?>> delivered = new ArrayList<>();
        i bus = new i(Runnable::run);
        bus.a(String.class, delivered::add);
        Event<String> first = new Event<>(String.class);
        Event<String> second = new Event<>(String.class);
        bus.a(first);
        bus.a(new Event<>(Integer.class));
        assertTrue(delivered.isEmpty());
        bus.a();
        assertEquals(Collections.singletonList(first), delivered);
        bus.a(second);
        assertEquals(Arrays.asList(first, second), delivered);
    }
}
