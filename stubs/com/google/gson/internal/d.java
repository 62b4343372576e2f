/*
 * Stand-in for Gson's internal JavaVersion: b() is the major Java version.
 */
package com.google.gson.internal;

public final class d {
    public static int b() {
        String version = System.getProperty("java.specification.version", "1.8");
        return Integer.parseInt(version.startsWith("1.") ? version.substring(2) : version);
    }
}
