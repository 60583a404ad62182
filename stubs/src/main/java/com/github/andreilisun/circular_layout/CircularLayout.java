// Stand-in for com.github.andreilisun.circular_layout.CircularLayout: a ViewGroup placing its children
// evenly on a circle inside its bounds (less padding), the first at the top, then clockwise.
package com.github.andreilisun.circular_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CircularLayout extends ViewGroup {
    private int capacity;

    public CircularLayout(Context context) {
        super(context);
    }

    public CircularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Number of places on the circle; with more children than places, each child gets one. */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
        requestLayout();
    }

    private int places() {
        return Math.max(capacity, getChildCount());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // A child may be at most as big as keeps it clear of its neighbours on the circle of
        // diameter d - cell: cell = 0.9 * sin(pi / n) * (d - cell).
        int diameter = Math.min(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom());
        int n = places();
        double gap = n > 1 ? 0.9 * Math.sin(Math.PI / n) : 1;
        int cell = Math.max(0, (int) (diameter * gap / (1 + gap)));
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(cellSpec, cellSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + innerWidth / 2f;
        float centerY = getPaddingTop() + innerHeight / 2f;
        int biggest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            biggest = Math.max(biggest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        float radius = Math.max(0, Math.min(innerWidth, innerHeight) - biggest) / 2f;
        int n = places();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            double angle = 2 * Math.PI * i / n - Math.PI / 2;
            int x = Math.round(centerX + (float) (radius * Math.cos(angle)) - child.getMeasuredWidth() / 2f);
            int y = Math.round(centerY + (float) (radius * Math.sin(angle)) - child.getMeasuredHeight() / 2f);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
