// Stand-in for mini-equalizer-library (es.claucookie.miniequalizerlibrary): a small bar equalizer.
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three vertical bars. While animating, their heights follow the clock at draw time and the next
 * frame is requested from onDraw; when stopped they rest at a low, even height.
 */
public class EqualizerView extends View {

    private static final int BARS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating = false;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void animateBars() {
        animating = true;
        invalidate();
    }

    public void stopBars() {
        animating = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS;
        double t = SystemClock.uptimeMillis() / 150.0;
        for (int i = 0; i < BARS; i++) {
            // Each bar has its own phase so they move out of step.
            float level = animating ? 0.2f + 0.8f * (float) Math.abs(Math.sin(t + i * 1.7)) : 0.25f;
            float left = i * slot + slot * 0.15f;
            canvas.drawRect(left, getHeight() * (1 - level), left + slot * 0.7f, getHeight(), paint);
        }
        if (animating) {
            postInvalidateOnAnimation();
        }
    }
}
