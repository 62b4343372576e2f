package com.google.firebase.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds a graph of components and detects dependency cycles by repeatedly removing nodes that
 * nothing depends on.
 */
class g {
  private static class b_2 {
    private final Component<?> a;
    // dependencies of this node
    private final Set<b_2> b = new HashSet<>();
    // nodes that depend on this node
    private final Set<b_2> c = new HashSet<>();

    b_2(Component<?> component) {
      this.a = component;
    }

    Component<?> a() {
      return a;
    }

    void a(b_2 dependency) {
      b.add(dependency);
    }

    Set<b_2> b() {
      return b;
    }

    void b(b_2 dependent) {
      c.add(dependent);
    }

    void c(b_2 dependent) {
      c.remove(dependent);
    }

    boolean c() {
      return b.isEmpty();
    }

    boolean d() {
      return c.isEmpty();
    }
  }

  /**
   * Graph key: an interface plus whether several providers may share it. Both fields must match
   * for two keys to be equal.
   */
  private static class c {
    private final Class<?> a;
    private final boolean b;

    private c(Class<?> anInterface, boolean allowsMultiple) {
      this.a = anInterface;
      this.b = allowsMultiple;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof c)) {
        return false;
      }
      c other = (c) o;
      return other.a.equals(a) && other.b == b;
    }

    @Override
    public int hashCode() {
      return ((a.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(b).hashCode();
    }
  }

  /** Takes a list of components and validates there are no dependency cycles. */
  static void a(List<Component<?>> components) {
    Set<b_2> nodes = b(components);
    Set<b_2> ready = a(nodes);
    // Counts nodes peeled off. If every node is reached, there is no cycle.
    int visitedNodes = 0;
    while (!ready.isEmpty()) {
      b_2 node = ready.iterator().next();
      ready.remove(node);
      visitedNodes++;
      for (b_2 dep : node.b()) {
        // Once a dependency has no dependents left, it becomes ready in turn.
        dep.c(node);
        if (dep.d()) {
          ready.add(dep);
        }
      }
    }

    if (visitedNodes == components.size()) {
      return;
    }

    List<Component<?>> nodesWithDependencies = new ArrayList<>();
    for (b_2 node : nodes) {
      // Leftover nodes that still have both dependents and dependencies are reported as part of
      // the cycle.
      if (node.d() || node.c()) {
        continue;
      }
      nodesWithDependencies.add(node.a());
    }

    throw new DependencyCycleException(nodesWithDependencies);
  }

  private static Set<b_2> a(Set<b_2> allNodes) {
    Set<b_2> ready = new HashSet<>();
    for (b_2 node : allNodes) {
      if (!node.d()) {
        continue;
      }
      ready.add(node);
    }
    return ready;
  }

  private static Set<b_2> b(List<Component<?>> components) {
    Map<c, Set<b_2>> vertices = new HashMap<>(components.size());

    for (Component<?> component : components) {
      b_2 node = new b_2(component);
      for (Class<?> anInterface : component.c()) {
        // A key allows several providers only when component.g() is false.
        c key = new c(anInterface, !component.g());
        if (!vertices.containsKey(key)) {
          vertices.put(key, new HashSet<b_2>());
        }
        Set<b_2> nodes = vertices.get(key);
        // A second provider for a single-provider key is rejected.
        if (!nodes.isEmpty() && !key.b) {
          throw new IllegalArgumentException(
              String.format("Multiple components provide %s.", anInterface));
        }
        nodes.add(node);
      }
    }

    for (Set<b_2> nodeSet : vertices.values()) {
      for (b_2 node : nodeSet) {
        for (Dependency dependency : node.a().a()) {
          // Dependencies whose b() is false add no edge, so they never count toward a cycle.
          if (!dependency.b()) {
            continue;
          }
          c key = new c(dependency.a(), dependency.d());
          Set<b_2> dependencies = vertices.get(key);
          // A dependency that no component provides adds no edge and is not reported here.
          if (dependencies == null) {
            continue;
          }
          for (b_2 dependency2 : dependencies) {
            // Edges are stored both ways so a removal can be seen from either end.
            node.a(dependency2);
            dependency2.b(node);
          }
        }
      }
    }

    Set<b_2> nodes = new HashSet<>();
    for (Set<b_2> nodeSet : vertices.values()) {
      nodes.addAll(nodeSet);
    }

    return nodes;
  }
}
