/*
 * Stand-in for the Google Mobile Ads request (AdRequest) and its builder a_2. It carries nothing.
 */
package com.google.android.gms.ads;

public class d {

    public static class a_2 {

        /** Build. */
        public d a() {
            return new d();
        }
    }
}
