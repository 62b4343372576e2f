/*
 * Stand-in for OneSignal's notification payload: title, body and the additional data e.
 */
package com.onesignal;

import org.json.JSONObject;

public class n0 {
    public String title;
    public String body;
    /** Additional data; null when the message has none. */
    public JSONObject e;

    public n0(String title, String body, JSONObject data) {
        this.title = title;
        this.body = body;
        this.e = data;
    }
}
