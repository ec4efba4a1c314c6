/*
 * Keeps two bitmaps. bitmap is a private mutable copy of the source that holds the erasures
 * already applied. work is rebuilt by redraw from bitmap plus every pending stroke painted in
 * CLEAR mode. Each stroke is a Path in bitmap coordinates with its own Paint, at the same index in
 * paths and paints: undo pops both, applyDrawing burns them into bitmap, and getErasedBitmap
 * copies work. Touch either adds strokes, mapped through the inverse of the view matrix, or
 * changes that matrix to pan and pinch-zoom; the matrix affects only onDraw, never the pixels.
 */
package elraro.manphotosuit.cutpase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Eraser canvas. In draw mode ({@link Eraser#drawMode}) finger strokes erase the bitmap to
 * transparent; otherwise one finger moves and two fingers zoom the picture. Strokes stay pending
 * (and undoable) until {@link #applyDrawing()} erases them into the bitmap.
 */
public class PaintView extends View {

    private final Bitmap bitmap;
    /** The bitmap with the pending strokes erased; this is what is shown. */
    private final Bitmap work;
    private final Canvas workCanvas;
    private final List<Path> paths = new ArrayList<Path>();
    private final List<Paint> paints = new ArrayList<Paint>();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private int brushSize = 30;
    private float lastX, lastY;

    public PaintView(Context context, Bitmap source) {
        super(context);
        // A new ARGB_8888 copy gives a mutable target with an alpha channel, so erased pixels can
        // become transparent and the source bitmap is never altered.
        bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(source, 0, 0, null);
        work = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        workCanvas = new Canvas(work);
        // Fills work once before the first draw.
        redraw();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                // Scales about the pinch centre, so the point under the fingers stays put: a
                // factor of 1.1 with the focus at (100,100) moves a pixel at (200,100) to
                // (210,100).
                matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setBrushSize(int size) {
        // Takes effect on the next stroke only; each Paint copies the width at ACTION_DOWN, so
        // strokes already drawn keep theirs.
        brushSize = size;
    }

    /** Drops the last stroke not yet applied. */
    public void undo() {
        // Only pending strokes can be dropped; after applyDrawing both lists are empty and this
        // does nothing.
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            // Both lists are popped together so each remaining path stays at the same index as its
            // paint.
            paints.remove(paints.size() - 1);
            redraw();
        }
    }

    public boolean hasDrawing() {
        return !paths.isEmpty();
    }

    /** Erases the pending strokes into the bitmap for good. */
    public void applyDrawing() {
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < paths.size(); i++) {
            // The CLEAR paints zero the pixels they cover in bitmap itself, so the erasure can no
            // longer be undone.
            canvas.drawPath(paths.get(i), paints.get(i));
        }
        paths.clear();
        paints.clear();
        redraw();
    }

    /** A copy of the erased bitmap, pending strokes included. */
    public Bitmap getErasedBitmap() {
        return work.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void redraw() {
        // Cleared first because drawBitmap blends over what is there: the transparent areas of
        // bitmap would otherwise let the old work pixels show through.
        work.eraseColor(Color.TRANSPARENT);
        workCanvas.drawBitmap(bitmap, 0, 0, null);
        for (int i = 0; i < paths.size(); i++) {
            // Pending strokes clear pixels in work only; bitmap stays untouched until
            // applyDrawing.
            workCanvas.drawPath(paths.get(i), paints.get(i));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix is applied only here, so pan and zoom never change the stored pixels.
        canvas.drawBitmap(work, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Eraser.drawMode) {
            // Map the finger back onto bitmap pixels through the inverse of the move/zoom.
            float[] p = {event.getX(), event.getY()};
            // Recomputed on each event because the matrix may have changed. For example, with a
            // scale of 2 followed by a translation of (100,0), a finger at (300,200) lands on
            // bitmap pixel (100,100).
            matrix.invert(inverse);
            inverse.mapPoints(p);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.STROKE);
                    // The width is in bitmap pixels, so at zoom 2 a brush of 30 covers 60 screen
                    // pixels.
                    paint.setStrokeWidth(brushSize);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    // CLEAR sets the covered pixels to fully transparent instead of painting a
                    // colour.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    Path path = new Path();
                    path.moveTo(p[0], p[1]);
                    // A zero-length segment, so the new stroke already has a line before any move.
                    path.lineTo(p[0], p[1]);
                    paths.add(path);
                    paints.add(paint);
                    redraw();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Extends the newest pending stroke; with none pending, the move is ignored.
                    if (!paths.isEmpty()) {
                        paths.get(paths.size() - 1).lineTo(p[0], p[1]);
                        redraw();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        // Fed every event so it can follow pinches; its onScale changes the matrix directly.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue the drag from the finger that stays down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning only with a single finger keeps a pinch from also moving the picture.
                if (event.getPointerCount() == 1) {
                    // The change since the last event is added to the translation: moving the
                    // finger 20px right shifts the picture 20px right.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }
}
