/*
 * Tests CycleDetector.detect and EventBus directly from their own package. The component helper
 * builds a component that provides one interface and depends on each listed one.
 */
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

/** The first commit's cycle detection (CycleDetector) and event bus (EventBus). */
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
        // A chain with a dependency nobody provides must pass without an exception before the
        // cycle case runs.
        CycleDetector.detect(Arrays.asList(component(A.class, Missing.class), component(C.class, A.class)));
        try {
            // Peeling starts at c, the only root, and stops at a and b. c is a leftover root, so
            // only a and b are reported.
            CycleDetector.detect(Arrays.asList(a, b, c));
            throw new AssertionError("no cycle reported");
        } catch (DependencyCycleException cycle) {
            assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(cycle.getComponentsInCycle()));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void twoProvidersOfASingleProviderInterfaceAreRejected() {
        CycleDetector.detect(Arrays.asList(component(A.class), component(A.class)));
    }

    @Test
    public void eventsQueueUntilDrainedThenGoStraightToTheHandler() {
        List<Event<?>> delivered = new ArrayList<>();
        // Runnable::run runs handlers on the calling thread, so delivery can be checked right
        // after each call.
        EventBus bus = new EventBus(Runnable::run);
        bus.subscribe(String.class, delivered::add);
        Event<String> first = new Event<>(String.class);
        Event<String> second = new Event<>(String.class);
        bus.publish(first);
        // Nothing handles Integer, so this queued event delivers nothing when drained.
        bus.publish(new Event<>(Integer.class));
        assertTrue(delivered.isEmpty());
        bus.enablePublishingAndFlushPending();
        assertEquals(Collections.singletonList(first), delivered);
        bus.publish(second);
        assertEquals(Arrays.asList(first, second), delivered);
    }
}
