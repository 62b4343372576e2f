/*
 * Stand-in for Gson's reflection accessor from Java 9 on: setAccessible where the module system
 * allows it; where it refuses, the object is left as it is.
 */
package com.google.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

final class UnsafeReflectionAccessor extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        try {
            ao.setAccessible(true);
        } catch (RuntimeException refused) {
            // not open to this module
        }
    }
}
