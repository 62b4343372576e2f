/*
 * Defers a component lookup: the static a method captures a runtime and a component, and each get
 * call passes both to ComponentRuntime.instanceOf and returns its result.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class d implements Provider {
  private final ComponentRuntime a;
  private final Component b;

  private d(ComponentRuntime runtime, Component component) {
    this.a = runtime;
    this.b = component;
  }

  public static Provider a(ComponentRuntime runtime, Component component) {
    return new d(runtime, component);
  }

  @Override
  public Object get() {
    return ComponentRuntime.instanceOf(a, b);
  }
}
