/*
 * Stand-in for the TwoWayGridView library's TwoWayAbsListView: a one-row horizontal strip of
 * adapter views. Only the items in view are children (getChildAt(0) is the first visible), views
 * are reused as convertView, a drag scrolls it, and scroll states go to the OnScrollListener.
 */
package com.jess.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public abstract class TwoWayAbsListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(TwoWayAbsListView view, int scrollState);

        void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private ListAdapter adapter;
    private OnScrollListener scrollListener;
    private int firstPosition;
    /** Pixels of the strip scrolled off to the left. */
    private int offset;
    private int itemWidth;
    /** Position that smoothScrollToPosition() asked for before the strip could be laid out, else -1. */
    private int scrollTarget = -1;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;
    private final ArrayList<View> scrap = new ArrayList<>();
    /** Set by a data change: the next layout binds every position again. */
    private boolean dataChanged;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }
    };

    public TwoWayAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        offset = 0;
        firstPosition = 0;
        scrap.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Ignored in this stub, while the library's list turns its smooth scrollbar on or off with it.
     */
    public void setSmoothScrollbarEnabled(boolean enabled) {
    }

    @Override
    public View getSelectedView() {
        // Always null in this stub, while the library returns the selected item's view when there
        // is one.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Here this centres the position and reports fling then idle scroll states. The library's
        // setSelection selects the position and lays out from it, without a smooth scroll.
        smoothScrollToPosition(position);
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return firstPosition + getChildCount() - 1;
    }

    /** Brings position into view, in the middle where the strip allows. */
    public void smoothScrollToPosition(int position) {
        scrollTarget = position;
        if (itemWidth > 0 && getWidth() > 0) {
            reportScrollState(OnScrollListener.SCROLL_STATE_FLING);
            layoutChildren();
            reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    private View obtain(int position) {
        View convert = scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
        View child = adapter.getView(position, convert, this);
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        return child;
    }

    private void measureChild(View child) {
        int lpWidth = child.getLayoutParams().width;
        int widthSpec = lpWidth > 0 ? MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * Lays out the items in view; the first one laid out fixes the width of every item. A position
     * still in view keeps its view; the others are bound again, in reused views.
     */
    private void layoutChildren() {
        int oldFirst = firstPosition;
        SparseArray<View> kept = new SparseArray<>();
        for (int i = 0; i < getChildCount(); i++) kept.put(oldFirst + i, getChildAt(i));
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0 || getWidth() == 0) return;
        if (itemWidth > 0) {
            if (scrollTarget >= 0) offset = scrollTarget * itemWidth - (getWidth() - itemWidth) / 2;
            scrollTarget = -1;
            offset = Math.max(0, Math.min(offset, count * itemWidth - getWidth()));
            firstPosition = offset / itemWidth;
        }
        for (int i = 0; i < kept.size(); i++) {
            int position = kept.keyAt(i);
            if (dataChanged || position < firstPosition || position >= count
                    || position * itemWidth - offset >= getWidth()) scrap.add(kept.valueAt(i));
        }
        int x = firstPosition * itemWidth - offset;
        for (int position = firstPosition; position < count && x < getWidth(); position++) {
            View child = dataChanged || kept.get(position) == null ? obtain(position) : kept.get(position);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            measureChild(child);
            if (itemWidth == 0) itemWidth = child.getMeasuredWidth();
            if (itemWidth == 0) break;
            child.layout(x, 0, x + itemWidth, getHeight());
            x += itemWidth;
        }
        scrap.clear();
        dataChanged = false;
        invalidate();
        if (scrollTarget >= 0) {
            post(() -> smoothScrollToPosition(scrollTarget));
        }
        if (scrollListener != null) {
            scrollListener.onScroll(this, firstPosition, getChildCount(), count);
        }
    }

    private void reportScrollState(int state) {
        if (scrollListener != null) scrollListener.onScrollStateChanged(this, state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastX) > touchSlop) {
            startDrag(event);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - lastX) > touchSlop) startDrag(event);
                if (dragging) {
                    offset += (int) (lastX - event.getX());
                    lastX = event.getX();
                    layoutChildren();
                }
                return true;
            // A release always stops the strip here, while the library flings it on with the
            // release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                return true;
        }
        return false;
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        lastX = event.getX();
        getParent().requestDisallowInterceptTouchEvent(true);
        reportScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }
}
