/*
 * Stand-in for Gson's reflection accessor from Java 9 on: setAccessible where the module system
 * allows it; where it refuses, the object is left as it is.
 */
package com.google.gson.internal.m;

import java.lang.reflect.AccessibleObject;

final class c extends b_2 {
    @Override
    public void a(AccessibleObject ao) {
        try {
            ao.setAccessible(true);
        } catch (RuntimeException refused) {
            // not open to this module
        }
    }
}
