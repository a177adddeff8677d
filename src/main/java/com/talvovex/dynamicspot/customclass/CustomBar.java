/*
 * Audio bar visualizer: setWaveform stores a byte array and redraws, and onDraw turns it into
 * barCount rounded vertical lines. Every frameDelay frames the old targets become start tops and
 * new targets are sampled from the waveform; the frames in between interpolate each bar toward its
 * target. init sizes the arrays and picks the speed, and setDensity runs it again.
 */
package com.talvovex.dynamicspot.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class CustomBar extends View {
    /**
     * barCount is sBarWidth times density, raised to at least sMinBarCount; the default density
     * 0.5 gives 12 * 0.5 = 6 bars.
     */
    public static int sBarWidth = 12;
    public static int sMinBarCount = 1;

    public Rect bounds;
    public byte[] waveform;
    public Paint paint;
    public int barCount;
    public float[] barTops;
    public float[] barTargets;
    public float barScale;
    public Random random;
    public int frameCounter;
    public float frameDelay;
    public int color;
    public float strokeWidth;
    public float density;

    public AnimationSpeed animationSpeed;

    public boolean visualizationEnabled;

    public CustomBar(Context context) {
        super(context);
        frameDelay = 5;
        color = Color.WHITE;
        strokeWidth = 6;
        density = .5f;
        animationSpeed = AnimationSpeed.MEDIUM;
        visualizationEnabled = true;

        init();
    }

    public CustomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameDelay = 5;
        color = Color.WHITE;
        strokeWidth = 6;
        density = .5f;
        animationSpeed = AnimationSpeed.MEDIUM;
        visualizationEnabled = true;

        init();
    }

    public final void init() {
        barCount = (int) (sBarWidth * density);
        if (barCount < sMinBarCount)
            barCount = sMinBarCount;

        int maxRate = Visualizer.getMaxCaptureRate();
        // This overrides the MEDIUM set by the constructors using only the device's maximum
        // capture rate. Above 15000 gives MEDIUM (delay 3), above 7500 gives FAST (delay 2), and
        // anything lower gives ULTRA (delay 1).
        if (maxRate > 15000)
            animationSpeed = AnimationSpeed.MEDIUM;
        else if (maxRate > 7500)
            animationSpeed = AnimationSpeed.FAST;
        else
            animationSpeed = AnimationSpeed.ULTRA;

        // A barScale of -1 makes the next onDraw recompute spacing and reset both arrays to the
        // bottom edge, which is needed after setDensity changes barCount.
        barScale = -1;
        frameCounter = 0;
        setAnimationSpeed(animationSpeed);
        random = new Random();
        bounds = new Rect();
        barTops = new float[barCount];
        barTargets = new float[barCount];

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    public void setGradient(int color, int secondaryColor, int width) {
        int[] colors = {secondaryColor, color, secondaryColor};
        float[] stops = {0.1f, 0.5f, 0.9f};
        LinearGradient gradient = new LinearGradient(0.0f, 0.0f, width, 0, colors, stops, Shader.TileMode.CLAMP);

        paint.setShader(gradient);
        invalidate();
    }

    public void setWaveform(byte[] waveform) {
        this.waveform = waveform;
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (barScale == -1) {
            canvas.getClipBounds(bounds);
            // Integer division: a 300 pixel canvas with 6 bars gives a spacing of 50 and strokes
            // 37.5 wide.
            barScale = canvas.getWidth() / barCount;
            paint.setStrokeWidth(barScale * .75f);
            for (int i = 0; i < barTops.length; i++) {
                barTops[i] = bounds.bottom;
                barTargets[i] = bounds.bottom;
            }
        }
        if (waveform != null) {
            if (waveform.length == 0)
                return;

            if (frameCounter == 0) {
                barScale = canvas.getWidth() / barCount;
                paint.setStrokeWidth(barScale * .75f);
                // One existing target is chosen at random before the loop and later written into
                // the last bar, so the last bar does not follow the waveform.
                float extrapolator = barTargets[random.nextInt(barCount)];
                for (int i = 0; i < barTops.length; i++) {
                    // With 1024 samples and 6 bars the stride is 170, so bar i reads index 170 *
                    // (i + 1), up to 1020 for the last bar.
                    int waveIndex = (int) (Math.ceil((waveform.length / barCount) * (i + 1)));
                    // The byte cast wraps. With a height of 128, sample 0 gives h 0, sample 64
                    // gives 64 and sample 127 gives 127. Indices past the capture give 0.
                    int h = waveIndex < waveform.length ? canvas.getHeight() + (byte) (Math.abs(waveform[waveIndex]) + 128) * canvas.getHeight() / 128 : 0;
                    float top = bounds.top + h;
                    barTops[i] = barTargets[i];
                    barTargets[i] = top;
                }
                barTargets[barTops.length - 1] = extrapolator;
            }
            frameCounter++;
            for (int i = 0; i < barTops.length; i++) {
                float top = barTops[i];
                // This is float division, so with frameDelay 3 the bars move 1/3, 2/3, then all
                // the way to their targets. The counter then wraps to 0 and new targets are read.
                top += frameCounter / frameDelay * (barTargets[i] - top);
                if (!visualizationEnabled)
                    top = canvas.getHeight();

                float x = i * barScale + barScale / 2;
                float barHeight = (canvas.getHeight() - Math.abs(top));
                float y = (canvas.getHeight() - barHeight) / 2;
                canvas.drawLine(x, y, x, y + barHeight, paint);
            }
            if (frameCounter >= frameDelay)
                frameCounter = 0;
        }

        super.onDraw(canvas);
    }

    /**
     * SLOW gives 4, MEDIUM 3, FAST 2 and ULTRA 1 frames per step, so reordering the enum changes
     * the delays.
     */
    public void setAnimationSpeed(AnimationSpeed animationSpeed) {
        // Set Frame Delay based on animation speed.
        frameDelay = 4 - animationSpeed.ordinal();
    }

    public void setColor(int color) {
        paint.setColor(color);
        paint.setShader(null);
        invalidate();
    }

    public void setDensity(float density) {
        this.density = density;
        init();
    }

    public void setVisualizationEnabled(boolean enabled) {
        visualizationEnabled = enabled;
    }

    public enum AnimationSpeed {
        SLOW, MEDIUM, FAST, ULTRA
    }
}
