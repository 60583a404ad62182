package dratavel.com.wordcandy.ThirdParty;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height and width from the given start sizes to the targets, laying it
 * out again on every frame.
 */
public class ResizeAnimation extends Animation {
    private int mToHeight;
    private int mFromHeight;
    private int mToWidth;
    private int mFromWidth;
    private View mView;

    public ResizeAnimation(View view, int toHeight, int fromHeight, int toWidth, int fromWidth) {
        mView = view;
        mToHeight = toHeight;
        mFromHeight = fromHeight;
        mToWidth = toWidth;
        mFromWidth = fromWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        mView.getLayoutParams().height = mFromHeight + (int) ((mToHeight - mFromHeight) * interpolatedTime);
        mView.getLayoutParams().width = mFromWidth + (int) ((mToWidth - mFromWidth) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
