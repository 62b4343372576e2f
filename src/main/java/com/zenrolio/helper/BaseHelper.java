package com.zenrolio.helper;

import android.content.Context;

/**
 * Gives subclasses the request tag, the context and the shared request manager singleton.
 */
public class BaseHelper {

    protected Object tag;
    protected Context context;
    protected YoutubeRequestManager requestManager;

    public BaseHelper(Object tag, Context context) {
        this.tag = tag;
        this.context = context;
        requestManager = YoutubeRequestManager.getInstance(context);
    }
}
