/*
 * Draws an audio level meter into an offscreen bitmap and copies it to the screen in onDraw.
 * updateLevel posts to the main looper; there it clears or fades the bitmap, draws randomised bars
 * and/or pixel columns scaled by the level, and invalidates. onDraw sets up the bitmap, its
 * canvas, bar width, gap and default baseline, so levels that arrive before the first draw are
 * dropped. The styles bits combine BAR, PIXEL and FADE, and gravity picks which way bars grow from
 * baseY.
 */
package com.welvelia.karaokeonline.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.welvelia.karaokeonline.R;

public class VisualizerView extends FrameLayout {
    private int color;
    private int baseY;
    /**
     * A bit set of DrawStyle values; 3, for example, draws both bars and pixel columns.
     */
    private int styles;
    private int barCount;
    private Bitmap bitmap;
    private Canvas canvas;
    private float barWidth;
    private float gap;
    private Matrix matrix;
    private Paint barPaint;
    private Paint fadePaint;
    // 0: bars grow upwards from baseY, 1: downwards, 2: both ways
    private int gravity;

    private Rect bounds = new Rect();

    /**
     * The values are single bits so they combine in styles, e.g. BAR plus FADE is 5.
     */
    public enum DrawStyle {BAR(1), PIXEL(2), FADE(4);

        private int value;

        DrawStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint = new Paint();
        fadePaint = new Paint();
        readAttributes(context, attrs);
        barPaint.setColor(color);
        // With MULTIPLY, this alpha of 138 scales existing pixels to about 54% on each update, so
        // older bars fade out over several frames.
        fadePaint.setColor(Color.argb(138, 255, 255, 255));
    }

    private RectF makeRect(float left, float right, float height) {
        RectF rect;

        switch (gravity) {
            case 0: {
                rect = new RectF(left, baseY - height, right, baseY);
                break;
            }
            // Gravity 2 extends height both above and below baseY, so the bar is twice as tall;
            // unknown values act like 0.
            case 2: {
                rect = new RectF(left, baseY - height, right, baseY + height);
                break;
            }

            case 1: {
                rect = new RectF(left, baseY, right, baseY + height);
                break;
            }

            default:
                rect = new RectF(left, baseY - height, right, baseY);

        }

        return rect;
    }

    private void drawBars(int level) {
        for (int i = 0; i < barCount; i++) {
            float rand = randomHeight(level);
            // Each slot is barWidth wide with gap trimmed on both sides; with barWidth 16 and gap
            // 2, bar 0 spans 2 to 14.
            float left = i * barWidth + gap;
            float right = (i + 1) * barWidth - gap;
            RectF rect = makeRect(left, right, rand);
            canvas.drawRect(rect, barPaint);
        }
    }

    private void drawPixels(int level) {
        for (int i = 0; i < barCount; i++) {
            float rand = randomHeight(level);
            float left = i * barWidth + gap;
            float right = (i + 1) * barWidth - gap;

            // Splits the column into roughly square cells, at least one; a height of 30 and width
            // 12 gives 2 cells of 15.
            int count = (int) (rand / (right - left));
            if (count == 0) count = 1;
            float pixelHeight = rand / count;

            for (int p = 0; p < count; p++) {
                RectF r;
                switch (gravity) {
                    case 0: {
                        float bottom = baseY - p * pixelHeight;
                        float top = bottom - pixelHeight + gap;
                        r = new RectF(left, top, right, bottom);
                        break;
                    }
                    case 2: {
                        // Unlike makeRect, gravity 2 here centres a column of total height rand on
                        // baseY.
                        float bottom = baseY - rand / 2 + p * pixelHeight;
                        float top = bottom - pixelHeight + gap;
                        r = new RectF(left, top, right, bottom);
                        break;
                    }
                    case 1: {
                        float top = baseY + p * pixelHeight;
                        float bottom = top + pixelHeight - gap;
                        r = new RectF(left, top, right, bottom);
                        break;
                    }
                    default:
                        // An unknown gravity returns from the whole method, so no further columns
                        // are drawn.
                        return;
                }

                canvas.drawRect(r, barPaint);
            }
        }
    }

    private float randomHeight(int level) {
        // The factor ranges from 1 up to level + 1, so level 0 still gives the minimum height
        // baseEffect / 60.
        double r = Math.random() * level + 1;
        float baseEffect = getHeight();
        switch (gravity) {
            case 0: {
                baseEffect = baseY;
                break;
            }
            case 2: {
                break;
            }
            case 1: {
                baseEffect = getHeight() - baseY;
                break;
            }
            default:
                break;
        }

        // With gravity 0 and baseY 100, level 5 gives heights from about 1.67 up to just under 10.
        return (baseEffect / 60) * (float) r;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The defaults are 20 bars, white, gravity 0 and BAR.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VisualizerView);
        barCount = ta.getInteger(R.styleable.VisualizerView_vizBars, 20);
        color = ta.getColor(R.styleable.VisualizerView_vizColor, Color.WHITE);
        styles = ta.getInt(R.styleable.VisualizerView_vizStyle, DrawStyle.BAR.getValue());
        gravity = ta.getInteger(R.styleable.VisualizerView_vizGravity, 0);
        ta.recycle();
    }

    protected void updateLevel(final int level) {
        // Posting moves the drawing onto the main thread, so the recorders' timer threads can call
        // this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (canvas == null)
                    return;
                // Level 0 clears fully even in FADE mode; the minimum-height bars are still drawn
                // afterwards.
                if (level == 0) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                } else {
                    if ((styles & DrawStyle.FADE.getValue()) != 0) {
                        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                        canvas.drawPaint(fadePaint);
                    } else {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    }
                }

                if ((styles & DrawStyle.BAR.getValue()) != 0) {
                    drawBars(level);
                }
                if ((styles & DrawStyle.PIXEL.getValue()) != 0) {
                    drawPixels(level);
                }

                invalidate();
            }
        });


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            bounds.set(0, 0, getWidth(), getHeight());
            if (bitmap == null) {
                // The bitmap size is fixed by the first draw; later size changes keep the old
                // bitmap.
                bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }

            if (this.canvas == null) {
                this.canvas = new Canvas(bitmap);
            }
            // Bars narrower than one pixel fall back to a count of 20.
            if (barCount > getWidth())
                barCount = 20;
            barWidth = getWidth() / (float) barCount;
            gap = barWidth / 8;

            // 0 means unset and becomes mid-height, so setBaseY(0) cannot put the baseline at the
            // top.
            if (baseY == 0) {
                baseY = getHeight() / 2;
            }

            if (matrix == null) {
                matrix = new Matrix();
            }

            // The identity matrix copies the bitmap unscaled at the origin.
            canvas.drawBitmap(bitmap, matrix, null);

        } catch (Exception e) {
            // Bitmap.createBitmap throws on zero width or height; then the canvas stays null and
            // updateLevel keeps returning early.
            Log.e("VisualizerView", "width and height must > 0");
        }
    }

    public void setBaseY(int y) {
        baseY = y;
    }
}
