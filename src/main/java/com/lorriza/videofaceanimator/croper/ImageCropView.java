package com.lorriza.videofaceanimator.croper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorriza.videofaceanimator.croper.easing.Easing;
import com.lorriza.videofaceanimator.croper.easing.Quad;

/**
 * Shows a picture under a centred crop frame of a given ratio; the area outside the frame is dimmed.
 * One finger moves the picture, two fingers scale it; when released so that the picture no longer
 * covers the frame, it eases back (Quad easeOut) until it does. getCroppedImage() returns the part
 * under the frame, turned as the view is turned.
 */
public class ImageCropView extends View {
    private static final int SETTLE_MS = 300;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private int ratioX = 1, ratioY = 1;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    private boolean changingScale;
    private final Easing easing = new Quad();

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /** Decodes the picture at path, sampled down to the display size, and shows it. */
    /** Loads the picture at path; a null path throws NullPointerException. */
    public void setImageFilePath(Context context, String path) {
        if (path == null) {
            throw new NullPointerException("no picture path");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int max = Math.max(metrics.widthPixels, metrics.heightPixels);
        int sample = 1;
        while (options.outWidth / sample > max || options.outHeight / sample > max) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        fit();
    }

    /** A centred frame of ratio x:y; the picture is scaled to cover it. */
    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        fit();
    }

    public boolean isChangingScale() {
        return changingScale;
    }

    public Bitmap getViewBitmap() {
        return bitmap;
    }

    /** Puts back a position saved as the 9 values of the picture's matrix; null leaves it. */
    public void applyPositionInfo(float[] positionInfo) {
        if (positionInfo == null) {
            return;
        }
        matrix.setValues(positionInfo);
        invalidate();
    }

    /** The part of the picture under the frame, turned by the view's rotation; null when there is no picture. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF src = new RectF(frame);
        inverse.mapRect(src);
        int x = Math.max(0, Math.round(src.left));
        int y = Math.max(0, Math.round(src.top));
        int w = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(src.width())));
        int h = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(src.height())));
        return turn(Bitmap.createBitmap(bitmap, x, y, w, h), Math.round(getRotation() / 90) & 3);
    }

    /** Turns the picture clockwise by quarter turns (the rotate button's steps), pixel by pixel. */
    private static Bitmap turn(Bitmap src, int quarters) {
        for (int q = 0; q < quarters; q++) {
            int w = src.getWidth(), h = src.getHeight();
            int[] in = new int[w * h], out = new int[w * h];
            src.getPixels(in, 0, w, 0, 0, w, h);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    out[x * h + h - 1 - y] = in[y * w + x];
                }
            }
            src = Bitmap.createBitmap(out, h, w, Bitmap.Config.ARGB_8888);
        }
        return src;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Places the frame in the middle of the view and scales the picture to cover it, centred. */
    private void fit() {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0 || bitmap == null) {
            return;
        }
        float fw = w, fh = (float) w * ratioY / ratioX;
        if (fh > h) {
            fh = h;
            fw = (float) h * ratioX / ratioY;
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        float scale = Math.max(fw / bitmap.getWidth(), fh / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || changingScale) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            settle();
        } else {
            // the finger that stays down after a pointer goes up moves on from where it is
            int keep = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(keep);
            lastY = event.getY(keep);
        }
        return true;
    }

    /** Eases the picture back so that it covers the frame again: scaled about the frame centre, then moved. */
    private void settle() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        final float k = Math.max(1, Math.max(frame.width() / r.width(), frame.height() / r.height()));
        final float cx = frame.centerX(), cy = frame.centerY();
        Matrix scaled = new Matrix();
        scaled.setScale(k, k, cx, cy);
        scaled.mapRect(r);
        final float dx = r.left > frame.left ? frame.left - r.left : r.right < frame.right ? frame.right - r.right : 0;
        final float dy = r.top > frame.top ? frame.top - r.top : r.bottom < frame.bottom ? frame.bottom - r.bottom : 0;
        if (k == 1 && dx == 0 && dy == 0) {
            return;
        }
        final Matrix start = new Matrix(matrix);
        final long begin = SystemClock.uptimeMillis();
        changingScale = true;
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                long t = Math.min(SETTLE_MS, SystemClock.uptimeMillis() - begin);
                float s = (float) easing.easeOut(t, 1, k - 1, SETTLE_MS);
                matrix.set(start);
                matrix.postScale(s, s, cx, cy);
                matrix.postTranslate((float) easing.easeOut(t, 0, dx, SETTLE_MS), (float) easing.easeOut(t, 0, dy, SETTLE_MS));
                invalidate();
                if (t < SETTLE_MS) {
                    postOnAnimation(this);
                } else {
                    changingScale = false;
                }
            }
        });
    }
}
