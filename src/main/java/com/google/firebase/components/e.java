/*
 * Wraps a set of providers so that each get call passes that set to ComponentRuntime.valuesOf and
 * returns what it produces.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

final class e implements Provider {
  private final Set a;

  private e(Set providers) {
    this.a = providers;
  }

  public static Provider a(Set providers) {
    return new e(providers);
  }

  @Override
  public Object get() {
    return ComponentRuntime.valuesOf(a);
  }
}
