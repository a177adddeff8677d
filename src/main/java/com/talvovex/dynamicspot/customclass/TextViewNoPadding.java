/*
 * TextView that sizes and draws its text by the tight glyph bounds rather than the font's line
 * metrics. updateTextBounds measures the current text with a private Paint at the view's text
 * size. onMeasure keeps the width the superclass computed but sets the height to the bounds'
 * top-to-bottom span. onDraw shifts the text so the glyphs' left and top edges sit at 0, drawing
 * in bold with the current text colour.
 */
package com.talvovex.dynamicspot.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewNoPadding extends TextView {
    public final Paint paint = new Paint();
    public final Rect textBounds = new Rect();

    public TextViewNoPadding(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final String updateTextBounds() {
        String text = getText().toString();
        int textLength = text.length();

        paint.setTextSize(getTextSize());
        paint.getTextBounds(text, 0, textLength, textBounds);

        // Empty text is given zero width.
        if (textLength == 0)
            textBounds.right = textBounds.left;

        return text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        String text = updateTextBounds();
        int leftBearing = textBounds.left;
        int bottomBearing = textBounds.bottom;

        textBounds.offset(-leftBearing, -textBounds.top);

        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(getCurrentTextColor());

        canvas.drawText(text, -leftBearing, textBounds.bottom - bottomBearing, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        updateTextBounds();
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = -textBounds.top + textBounds.bottom;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
