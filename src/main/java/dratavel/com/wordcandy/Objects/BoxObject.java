/*
 * A RelativeLayout subclass with the three standard view constructors, so it can be built in code
 * or inflated from XML with or without a default style; each constructor also stores a
 * LayoutInflater for its context.
 */
package dratavel.com.wordcandy.Objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class BoxObject extends RelativeLayout {

    LayoutInflater mInflater;

    public BoxObject(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    public BoxObject(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
    }

    public BoxObject(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
    }
}
