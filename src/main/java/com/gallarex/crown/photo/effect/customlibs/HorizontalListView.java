/*
 * Shows an adapter's items in one row that the user drags sideways, and turns a tap without a drag
 * into an item click. setAdapter and the data observer clear the children and ask for a layout.
 * onLayout then builds every child from the adapter once, measures them all at the row's height,
 * clamps the scroll offset and places them left to right. onTouchEvent changes the offset and
 * requests another layout.
 */
package com.gallarex.crown.photo.effect.customlibs;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's views out side by side and scrolls them sideways by drag. All children are
 * created in onLayout, so the lists it shows should be short.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /** How far the row is scrolled to the left, in pixels. */
    private int scrollOffset;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    /**
     * Any change or invalidation of the data throws away the built children, so the next layout
     * fetches fresh views.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the row's left end.
        scrollOffset = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) {
            return;
        }
        // Children are missing only after the adapter was set or its data changed, so views are
        // built once per data set and not on every scroll.
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        int height = bottom - top;
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Each child chooses its own width at the row's full height.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthSpec, heightSpec);
            total += child.getMeasuredWidth();
        }
        // Keeps the offset between 0 and the overflow: with 600 px of items in a 400 px row it
        // stays within 0 to 200, and when the items are narrower than the row the negative bound
        // gives 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, total - (right - left)));
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            lastX = downX;
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Movement counts as a drag only once it passes the system touch slop from the down
            // point, so a small jitter still ends as a tap.
            if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                dragging = true;
            }
            if (dragging) {
                // A finger moving right gives a positive delta, which lowers the offset and moves
                // the items right with it.
                scrollOffset -= (int) (event.getX() - lastX);
                lastX = event.getX();
                requestLayout();
            }
            break;
        case MotionEvent.ACTION_UP:
            // A tap looks for the child whose laid-out span holds the lift point; child indices
            // match adapter positions because every item becomes one child, in order.
            if (!dragging) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
            }
            break;
        default:
            break;
        }
        // Consuming the down as well keeps the rest of the gesture coming to this view.
        return true;
    }
}
