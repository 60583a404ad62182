/*
 * Paints one anti-aliased filled circle centred in the padded area. Only its scale ever changes:
 * init sets it to zero, and inflate and deflate animate it between 0 and 1.
 */
package dratavel.com.wordcandy.ThirdParty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * The circle behind a letter of the circle. It is hidden (scaled to 0) until inflate grows it when
 * the letter is chosen; deflate shrinks it away again.
 */
public class LetterCellBackgroundCircle extends View {

    public boolean isSelected;
    private Paint paint;

    public LetterCellBackgroundCircle(Context context) {
        super(context);
        init();
    }

    public LetterCellBackgroundCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterCellBackgroundCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xB3FFFFFF);
        setScaleX(0);
        setScaleY(0);
    }

    public void inflate() {
        // The overshoot interpolator lets the circle swell past full size for a moment before it
        // settles at scale 1.
        animate().scaleX(1).scaleY(1).setDuration(200).setInterpolator(new OvershootInterpolator());
    }

    public void deflate() {
        animate().scaleX(0).scaleY(0).setDuration(150).setInterpolator(new AccelerateInterpolator());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius is half the smaller padded side. A 100 by 80 view with 10 padding all round
        // has content 80 by 60, centre (50, 40) and radius 30.
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, Math.min(width, height) / 2f, paint);
    }
}
