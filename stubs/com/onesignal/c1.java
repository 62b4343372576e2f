/*
 * Stand-in for the OneSignal push SDK entry point. There is no push service here: the builder m
 * keeps the handlers it is given, and init() remembers it as c1.current, so a run can deliver a
 * message through the handlers the app registered.
 */
package com.onesignal;

import android.content.Context;

public class c1 {

    /** The builder whose init ran last. */
    public static m current;

    /** Start init. */
    public static m o(Context context) {
        return new m();
    }

    /** In-focus display option. */
    public enum y { None, InAppAlert, Notification }

    /** Notification opened handler. */
    public interface w {
        void a(p0 result);
    }

    /** Notification received handler. */
    public interface x {
        void a(m0 notification);
    }

    public static class m {
        public x receivedHandler;
        public w openedHandler;

        /** In-focus displaying. */
        public m a(y option) {
            return this;
        }

        /** Received handler. */
        public m a(x handler) {
            receivedHandler = handler;
            return this;
        }

        /** Opened handler. */
        public m a(w handler) {
            openedHandler = handler;
            return this;
        }

        /** Unsubscribe when notifications are disabled. */
        public m a(boolean unsubscribe) {
            return this;
        }

        /** Init. */
        public void a() {
            current = this;
        }
    }
}
