/*
 * Holds one object given to the static a method; create hands it, with the container, to
 * Component.fixedValue and returns that held object.
 */
package com.google.firebase.components;

final class c implements ComponentFactory {
  private final Object a;

  private c(Object value) {
    this.a = value;
  }

  public static ComponentFactory a(Object value) {
    return new c(value);
  }

  @Override
  public Object create(ComponentContainer container) {
    Object value = this.a;
    Component.fixedValue(value, container);
    return value;
  }
}
