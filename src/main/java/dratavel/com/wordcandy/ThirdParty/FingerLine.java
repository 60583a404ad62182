package dratavel.com.wordcandy.ThirdParty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the player's line from startingPoint through points to the finger. startingPoint and points
 * are in window coordinates. GameActivity feeds the touch events; onTouchEvent never consumes one,
 * so the views below still get their touches.
 */
public class FingerLine extends View {

    public Point startingPoint;
    public ArrayList<Point> points = new ArrayList<>();
    private Paint paint;
    private Path path = new Path();
    // The finger in screen coordinates (raw), the same whether the event came through the window
    // or through this view.
    private float fingerX;
    private float fingerY;
    private int[] location = new int[2];

    public FingerLine(Context context) {
        super(context);
        init();
    }

    public FingerLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FingerLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xCCFCC125);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                fingerX = event.getRawX();
                fingerY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                fingerX = event.getRawX();
                fingerY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startingPoint = null;
                points.clear();
                break;
        }
        invalidate();
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A line exists from the first chosen letter (GameActivity sets startingPoint) until up.
        if (startingPoint == null) {
            return;
        }
        getLocationInWindow(location);
        path.reset();
        path.moveTo(startingPoint.x - location[0], startingPoint.y - location[1]);
        for (Point point : points) {
            path.lineTo(point.x - location[0], point.y - location[1]);
        }
        getLocationOnScreen(location);
        path.lineTo(fingerX - location[0], fingerY - location[1]);
        canvas.drawPath(path, paint);
    }
}
