/*
 * Draws page dots centred across the view's width. setSize and setPosition each store a value and
 * redraw. The height defaults to twice the dot size, and the width follows the parent's spec.
 */
package com.lanbelia.kangle.wed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots: size dots, the one at position drawn white, the others grey.
 */
public class ViewPageSelect extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot size is 6dp in pixels. Each circle has this diameter, and circle centres are two dot
     * sizes apart.
     */
    private final float dot = 6 * getResources().getDisplayMetrics().density;
    private int size;
    private int position;

    public ViewPageSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for 2 × dot and is capped by the parent's spec. The width takes whatever
        // the spec gives.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (dot * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dots and their gaps span (2·size − 1)·dot, and this is centred. For example, with
        // width 300, dot 6 and size 3, the span is 30 and its left edge is 135. The first centre
        // is then at 138, followed by 150 and 162.
        float x = (getWidth() - (size * 2 - 1) * dot) / 2 + dot / 2;
        for (int i = 0; i < size; i++) {
            // A position outside 0..size−1 leaves every dot grey. A size of 0 draws nothing.
            paint.setColor(i == position ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * dot * 2, getHeight() / 2f, dot / 2, paint);
        }
    }
}
