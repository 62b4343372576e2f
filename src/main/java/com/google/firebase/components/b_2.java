/*
 * Wraps one fixed object as a ComponentFactory: create passes that object and the container to
 * Component.fixedValue, then returns the same object.
 */
package com.google.firebase.components;

final class b_2 implements ComponentFactory {
  private final Object a;

  private b_2(Object value) {
    this.a = value;
  }

  public static ComponentFactory a(Object value) {
    return new b_2(value);
  }

  @Override
  public Object create(ComponentContainer container) {
    Object value = this.a;
    Component.fixedValue(value, container);
    return value;
  }
}
