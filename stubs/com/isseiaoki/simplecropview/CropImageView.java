// Stands in for the SimpleCropView library's CropImageView (the library is not available here);
// written from the app's calls only: crop modes, a custom ratio, a movable frame, getCroppedBitmap.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap with a crop frame over it. The frame is kept in bitmap coordinates, so cropping
 * works even before layout; a drag moves the frame inside the bitmap.
 */
public class CropImageView extends ImageView {

    /**
     * There are only three modes here, while the library's CropMode also has fixed ratios, CUSTOM
     * and circle modes.
     */
    public enum CropMode { FREE, FIT_IMAGE, SQUARE }

    private Bitmap bitmap;
    /** The crop frame in bitmap pixels. */
    private final RectF frame = new RectF();
    /** Frame ratio x:y; 0 means the whole image. */
    private int ratioX;
    private int ratioY;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0xAA000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetFrame();
    }

    /** FREE and FIT_IMAGE frame the whole image, SQUARE the largest centred square. */
    public void setCropMode(CropMode mode) {
        // FREE here frames the whole image and keeps that size, whereas in the library the user
        // can resize a FREE frame to any ratio.
        if (mode == CropMode.SQUARE) {
            setCustomRatio(1, 1);
        } else {
            setCustomRatio(0, 0);
        }
    }

    /** Custom ratio x:y: the largest centred frame of that ratio; 0:0 frames the whole image. */
    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        resetFrame();
    }

    private void resetFrame() {
        if (bitmap == null) return;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float fw = w;
        float fh = h;
        if (ratioX > 0 && ratioY > 0) {
            fh = w * ratioY / ratioX;
            if (fh > h) {
                fh = h;
                fw = h * ratioX / ratioY;
            }
        }
        float left = (w - fw) / 2f;
        float top = (h - fh) / 2f;
        frame.set(left, top, left + fw, top + fh);
        invalidate();
    }

    /** The shown bitmap cut to the frame, or null when there is no bitmap. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        Rect r = new Rect();
        frame.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** Bitmap pixels to view coordinates (the drawable may be density-scaled). */
    private Matrix bitmapToView() {
        Matrix m = new Matrix(getImageMatrix());
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            m.preScale((float) d.getIntrinsicWidth() / bitmap.getWidth(),
                    (float) d.getIntrinsicHeight() / bitmap.getHeight());
        }
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        Matrix m = bitmapToView();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(image);
        RectF f = new RectF();
        m.mapRect(f, frame);
        canvas.drawRect(image.left, image.top, image.right, f.top, dimPaint);
        canvas.drawRect(image.left, f.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, f.top, f.left, f.bottom, dimPaint);
        canvas.drawRect(f.right, f.top, image.right, f.bottom, dimPaint);
        canvas.drawRect(f, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return super.onTouchEvent(event);
        Matrix inverse = new Matrix();
        bitmapToView().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag only moves the frame here, whereas the library's handles also resize it,
                // which this view never does.
                frame.offset(p[0] - lastX, p[1] - lastY);
                float dx = Math.max(0, -frame.left) - Math.max(0, frame.right - bitmap.getWidth());
                float dy = Math.max(0, -frame.top) - Math.max(0, frame.bottom - bitmap.getHeight());
                frame.offset(dx, dy);
                invalidate();
                break;
            default:
                return true;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }
}
