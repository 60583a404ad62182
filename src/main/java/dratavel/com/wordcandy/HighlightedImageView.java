package dratavel.com.wordcandy;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that is dimmed while pressed. The dimming is a colour filter on the image and the
 * background, so an alpha set by the caller is kept.
 */
public class HighlightedImageView extends AppCompatImageView {

    private boolean highlighted;

    public HighlightedImageView(Context context) {
        super(context);
    }

    public HighlightedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed() == highlighted) {
            return;
        }
        highlighted = isPressed();
        ColorFilter filter = highlighted ? new PorterDuffColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP) : null;
        setColorFilter(filter);
        if (getBackground() != null) {
            getBackground().mutate().setColorFilter(filter);
        }
    }
}
