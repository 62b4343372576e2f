/*
 * Stand-in for the OneSignal push SDK entry point. There is no push service here: the Builder
 * keeps the handlers it is given, and init() remembers it as OneSignal.current, so a run can
 * deliver a message through the handlers the app registered.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /** The builder whose init ran last. */
    public static Builder current;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static class Builder {
        public NotificationReceivedHandler receivedHandler;
        public NotificationOpenedHandler openedHandler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            current = this;
        }
    }
}
