// Stand-in for com.github.sgtextview.SGTextView: a TextView for lettering, drawn twice, first as an
// outline, then filled with a vertical two-colour gradient; the shadow's colour is given as a string.
package com.github.sgtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class SGTextView extends TextView {
    private int strokeColor;
    private int topColor;
    private int bottomColor;
    private float strokeWidth;
    private int topPercent;

    public SGTextView(Context context) {
        super(context);
    }

    public SGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Outline of strokeColor, strokeWidth px wide, around a fill going from topColor to bottomColor:
     * the top topPercent % of the text's height is topColor, the rest blends into bottomColor.
     */
    public void setStyle(String strokeColor, String topColor, String bottomColor, float strokeWidth, int topPercent) {
        this.strokeColor = Color.parseColor(strokeColor);
        this.topColor = Color.parseColor(topColor);
        this.bottomColor = Color.parseColor(bottomColor);
        this.strokeWidth = strokeWidth;
        this.topPercent = topPercent;
        // The paint's alpha scales the shaders below, so the text colour must be opaque.
        setTextColor(this.topColor);
    }

    public void setShadowLayer(float radius, float dx, float dy, String color) {
        setShadowLayer(radius, dx, dy, Color.parseColor(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (strokeWidth == 0 || layout == null) {
            super.onDraw(canvas);
            return;
        }
        // TextView resets the paint's colour on every draw, so the colours are given as shaders
        // (in the text layout's coordinates).
        TextPaint paint = getPaint();
        float height = layout.getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setShader(new LinearGradient(0, 0, 0, height, strokeColor, strokeColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, 0, height, new int[]{topColor, topColor, bottomColor},
                new float[]{0, topPercent / 100f, 1}, Shader.TileMode.CLAMP));
        // The shadow goes under the outline only, not over it.
        paint.clearShadowLayer();
        super.onDraw(canvas);

        paint.setShader(null);
        paint.setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
    }
}
