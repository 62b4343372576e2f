package com.zenrolio.helper;

import android.content.Context;

/**
 * Gives subclasses the value, the context and the shared request manager singleton.
 */
public class BaseHelper {

    protected Object value;
    protected Context context;
    protected YoutubeRequestManager imageManager;

    public BaseHelper(Object value, Context context) {
        this.value = value;
        this.context = context;
        imageManager = YoutubeRequestManager.getInstance(context);
    }
}
