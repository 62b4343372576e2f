/*
 * Checks a list of components for dependency cycles before anything is built. toGraph turns the
 * list into ComponentNode objects linked both ways, filed under Dep keys. detect then removes
 * nodes that nothing depends on, one at a time, and throws DependencyCycleException when some
 * nodes can never be removed. detect empties the dependents sets as it goes, so a graph built by
 * toGraph serves one run only.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CycleDetector {
  /**
   * One vertex per component: a component that provides several interfaces still has a single
   * node, shared by all of its keys.
   */
  private static class ComponentNode {
    private final Component<?> component;
    // dependencies of this node
    private final Set<ComponentNode> dependencies = new HashSet<>();
    // nodes that depend on this node
    private final Set<ComponentNode> dependents = new HashSet<>();

    ComponentNode(Component<?> component) {
      this.component = component;
    }

    Component<?> getComponent() {
      return component;
    }

    void addDependency(ComponentNode dependency) {
      dependencies.add(dependency);
    }

    Set<ComponentNode> getDependencies() {
      return dependencies;
    }

    void addDependent(ComponentNode dependent) {
      dependents.add(dependent);
    }

    void removeDependent(ComponentNode dependent) {
      dependents.remove(dependent);
    }

    boolean isLeaf() {
      return dependencies.isEmpty();
    }

    boolean isRoot() {
      return dependents.isEmpty();
    }
  }

  /**
   * Graph key made of an interface and whether the key takes several providers, so a value
   * provider and the set providers of one interface fall under different keys.
   */
  private static class Dep {
    private final Class<?> anInterface;
    private final boolean set;

    private Dep(Class<?> anInterface, boolean set) {
      this.anInterface = anInterface;
      this.set = set;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof Dep)) {
        return false;
      }
      Dep other = (Dep) o;
      return other.anInterface.equals(anInterface) && other.set == set;
    }

    @Override
    public int hashCode() {
      return ((anInterface.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(set).hashCode();
    }
  }

  /** Takes a list of components and validates there are no dependency cycles. */
  static void detect(List<Component<?>> components) {
    Set<ComponentNode> nodes = toGraph(components);
    // Roots are nodes that no other node depends on, and only they can start the walk.
    Set<ComponentNode> ready = getRoots(nodes);
    int visitedNodes = 0;
    while (!ready.isEmpty()) {
      // The order in which ready nodes are taken does not change the count.
      ComponentNode node = ready.iterator().next();
      ready.remove(node);
      // Example: A depends on B. A is the only root. Visiting A removes it from B's dependents, so
      // B becomes a root. Both are counted, 2 equals the list size, and detect returns. If B also
      // depends on A, neither is a root and nothing is visited.
      visitedNodes++;
      for (ComponentNode dep : node.getDependencies()) {
        dep.removeDependent(node);
        if (dep.isRoot()) {
          ready.add(dep);
        }
      }
    }

    if (visitedNodes == components.size()) {
      return;
    }

    // Names each node that still has both a dependent and a dependency. Every member of a cycle
    // qualifies, since none of them is ever made ready.
    List<Component<?>> nodesWithDependencies = new ArrayList<>();
    for (ComponentNode node : nodes) {
      if (node.isRoot() || node.isLeaf()) {
        continue;
      }
      nodesWithDependencies.add(node.getComponent());
    }

    throw new DependencyCycleException(nodesWithDependencies);
  }

  private static Set<ComponentNode> getRoots(Set<ComponentNode> allNodes) {
    Set<ComponentNode> ready = new HashSet<>();
    for (ComponentNode node : allNodes) {
      if (!node.isRoot()) {
        continue;
      }
      ready.add(node);
    }
    return ready;
  }

  private static Set<ComponentNode> toGraph(List<Component<?>> components) {
    Map<Dep, Set<ComponentNode>> vertices = new HashMap<>(components.size());

    for (Component<?> component : components) {
      ComponentNode node = new ComponentNode(component);
      for (Class<?> anInterface : component.getProvidedInterfaces()) {
        // A key allows several providers only when component.isValue() is false.
        Dep key = new Dep(anInterface, !component.isValue());
        if (!vertices.containsKey(key)) {
          vertices.put(key, new HashSet<ComponentNode>());
        }
        Set<ComponentNode> nodes = vertices.get(key);
        // A value key that already holds a provider rejects a second one. Two value components
        // providing Foo throw here, while set components of Foo all join one set.
        if (!nodes.isEmpty() && !key.set) {
          throw new IllegalArgumentException(
              String.format("Multiple components provide %s.", anInterface));
        }
        nodes.add(node);
      }
    }

    for (Set<ComponentNode> nodeSet : vertices.values()) {
      for (ComponentNode node : nodeSet) {
        for (Dependency dependency : node.getComponent().getDependencies()) {
          // Dependencies whose isDirectInjection() is false add no edge, so they never count
          // toward a cycle.
          if (!dependency.isDirectInjection()) {
            continue;
          }
          Dep key = new Dep(dependency.getInterface(), dependency.isSet());
          Set<ComponentNode> dependencies = vertices.get(key);
          // An interface that nobody provides adds no edge and raises no error here.
          if (dependencies == null) {
            continue;
          }
          // A set dependency links the node to every provider in that set.
          for (ComponentNode dependencyNode : dependencies) {
            node.addDependency(dependencyNode);
            dependencyNode.addDependent(node);
          }
        }
      }
    }

    // Gathering into one set drops the repeats of a node filed under several keys.
    Set<ComponentNode> nodes = new HashSet<>();
    for (Set<ComponentNode> nodeSet : vertices.values()) {
      nodes.addAll(nodeSet);
    }

    return nodes;
  }
}
