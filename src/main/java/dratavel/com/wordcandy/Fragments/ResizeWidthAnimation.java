/*
 * A view animation that changes a view's layout width from its width at construction to a target
 * width. On each frame it sets the layout params width by linear interpolation and requests a new
 * layout.
 */
package dratavel.com.wordcandy.Fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeWidthAnimation extends Animation {
    private int mWidth;
    private int mStartWidth;
    private View mView;

    public ResizeWidthAnimation(View view, int width) {
        mView = view;
        mWidth = width;
        // Captured when the object is built, so a view that has not been laid out yet starts from
        // 0.
        mStartWidth = view.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, going from 100 px to 300 px at interpolatedTime 0.5 gives 100 + 200 × 0.5 =
        // 200 px.
        int newWidth = mStartWidth + (int) ((mWidth - mStartWidth) * interpolatedTime);
        mView.getLayoutParams().width = newWidth;
        mView.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework the view's bounds change during the animation.
        return true;
    }
}
