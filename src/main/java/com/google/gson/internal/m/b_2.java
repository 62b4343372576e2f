package com.google.gson.internal.m;

import com.google.gson.internal.d;

import java.lang.reflect.AccessibleObject;

public abstract class b_2 {
  // chosen by the major Java version
  private static final b_2 a = d.b() < 9 ? new a_2() : new c();

  /**
   * Always returns the one instance, fixed when the class loads.
   */
  public static b_2 a() {
    return a;
  }

  public abstract void a(AccessibleObject ao);
}
