/*
 * Stand-in for the TwoWayGridView library's grid; see TwoWayAbsListView. The strip is one row, so
 * gravity is kept only as set.
 */
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;

public class TwoWayGridView extends TwoWayAbsListView {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGravity(int gravity) {
    }
}
