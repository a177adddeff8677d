/*
 * Draws a saturation-value square for one hue by multiplying a horizontal white-to-hue gradient
 * with a vertical white-to-black gradient. setHue changes the hue and schedules onDraw, while
 * saturation and value in hsv stay at 1, so rgb is the fully saturated color.
 */
package com.talvovex.dynamicspot.customclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ColorWindow extends View {

    Paint paint;

    final float[] hsv = new float[] {1.0f,1.0f,1.0f};
    Shader gradientShader;

    public ColorWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(paint == null) {
            paint = new Paint();
            // The vertical shader is built only on the first draw, from the height measured then;
            // the horizontal one is rebuilt on every draw because its end color follows the hue.
            gradientShader = new LinearGradient(0.0f, 0.0f, 0.0f, this.getMeasuredHeight(), 0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
        }

        int rgb = Color.HSVToColor(hsv);
        Shader horizontalShader = new LinearGradient(0.0f, 0.0f, this.getMeasuredWidth(), 0.0f, 0xFFFFFFFF, rgb, Shader.TileMode.CLAMP);
        // MULTIPLY darkens each pixel with its height: the top row shows the white-to-hue gradient
        // and the bottom row is black.
        ComposeShader composeShader = new ComposeShader(gradientShader, horizontalShader, PorterDuff.Mode.MULTIPLY);
        paint.setShader(composeShader);
        canvas.drawRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), paint);

    }

    public void setHue(float hue){
        hsv[0] = hue;
        invalidate();
    }
}
