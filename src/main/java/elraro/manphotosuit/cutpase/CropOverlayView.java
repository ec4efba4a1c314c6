/*
 * Draws the bitmap and the traced outline in red. Touch events append integer points to the shared
 * static list, and lifting the finger marks the outline closed. onDraw rebuilds the path from that
 * list on every frame, so any change to points shows at the next invalidate. Creating a new
 * overlay replaces the list and discards any earlier trace.
 */
package elraro.manphotosuit.cutpase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bitmap at 0,0 and lets the finger trace a shape over it. The traced points are kept in
 * the static {@link #points} list, which CropView reads to build its mask.
 */
public class CropOverlayView extends View {

    /** Points traced so far, in view (and bitmap) pixels; every new overlay starts empty. */
    public static List<Point> points = new ArrayList<Point>();

    private final Bitmap bitmap;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Set on finger lift and cleared on the next touch; it only decides whether the closing
     * segment is drawn.
     */
    private boolean closed = false;

    public CropOverlayView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // Replaces the list rather than clearing it, so code still holding the old list object
        // keeps the old points.
        points = new ArrayList<Point>();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(5);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** True keeps the inside of the traced path; the overlay offers no way to invert it. */
    public static boolean keepsInside() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Reset every frame because the path is rebuilt from the whole point list.
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (closed) {
            // Adds the segment from the last point back to the first, so the finished outline is
            // drawn as a loop.
            path.close();
        }
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Earlier points are not cleared here, so a second touch continues the same
                // outline, joined by a line from the previous last point.
                closed = false;
                // fall through: the first point is added like a move
            case MotionEvent.ACTION_MOVE:
                // Coordinates are truncated to whole pixels.
                points.add(new Point((int) event.getX(), (int) event.getY()));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                closed = true;
                invalidate();
                break;
            default:
                break;
        }
        // Consuming every event, including DOWN, keeps the MOVE and UP events of the gesture
        // coming to this view.
        return true;
    }
}
