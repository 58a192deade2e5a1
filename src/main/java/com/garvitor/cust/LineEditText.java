/*
 * Text field that draws a blue one-pixel line along its bottom edge after the normal text
 * rendering.
 */
package com.garvitor.cust;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带横线的文本编辑框
 *
 */
public class LineEditText extends EditText {

    private Paint mPaint = new Paint();

    /**
     * Layout inflation calls the two-argument constructor, so the view can be declared in XML.
     */
    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLUE);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Example: a 48-pixel-high view draws at y 47, the last row inside its bounds, from x 0 to
        // width - 1. Drawing after super keeps the line above the text.
        canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1,
                this.getHeight() - 1, mPaint);

    }

}
