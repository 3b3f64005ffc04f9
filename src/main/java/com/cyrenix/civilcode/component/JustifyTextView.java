/*
 * Draws the text itself from the TextView's layout. Each line that does not end a paragraph is
 * drawn one code point at a time, and the width left over is shared equally among the gaps. The
 * last line, and any line ending in a newline, is drawn as it is. Until a layout exists, normal
 * drawing is used.
 */
package com.cyrenix.civilcode.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that spreads every line but the last of a paragraph across the full width.
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout is null until the view has been measured.
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The paint gets the current colour and state here because super.onDraw, which would set
        // them, is not called.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            // A line ending in a newline closes its paragraph, so it is left unstretched.
            boolean last = i == layout.getLineCount() - 1 || line.endsWith("\n");
            line = line.replace("\n", "");
            float x = getPaddingLeft();
            float y = getPaddingTop() + layout.getLineBaseline(i);
            // Counts code points, so a surrogate pair counts as one character and is never split.
            int count = line.codePointCount(0, line.length());
            // A line with a single character has no gap and would divide by zero below.
            if (last || count < 2) {
                canvas.drawText(line, x, y, paint);
                continue;
            }
            // For example, with a width of 300, a line measuring 240 and 7 code points, each of
            // the 6 gaps gets (300-240)/6 = 10.
            float gap = (width - paint.measureText(line)) / (count - 1);
            for (int k = 0; k < line.length(); ) {
                String c = line.substring(k, k + Character.charCount(line.codePointAt(k)));
                canvas.drawText(c, x, y, paint);
                x += paint.measureText(c) + gap;
                k += c.length();
            }
        }
    }
}
