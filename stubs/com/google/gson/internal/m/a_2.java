/*
 * Stand-in for Gson's reflection accessor before Java 9: plain setAccessible.
 */
package com.google.gson.internal.m;

import java.lang.reflect.AccessibleObject;

final class a_2 extends b_2 {
    @Override
    public void a(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
