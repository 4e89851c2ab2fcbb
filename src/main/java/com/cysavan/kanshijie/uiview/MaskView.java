/*
 * Draws a solid mask over the whole view except a horizontal band between startY and endY, which
 * stays uncovered so that what lies beneath shows through. The mask color comes from the first
 * MaskView styled attribute and defaults to opaque black. setRange moves the band and redraws it,
 * and onSizeChanged records the size the mask must fill.
 */
package com.cysavan.kanshijie.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cysavan.kanshijie.R;

public class MaskView extends View {
    private int defaultColor = 0xFF000000;
    private int maskColor;
    private Paint paint;
    private int startY;
    private int endY;
    private int viewHeight, viewWidth;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaskView);
            maskColor = typedArray.getColor(0, defaultColor);
            typedArray.recycle();
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Three rectangles are drawn one below the other: above the band, the band itself, and
        // below it. A transparent fill in the default paint mode changes nothing, so the band
        // keeps the content underneath; the color is then restored for the lower rectangle and for
        // the next draw.
        canvas.drawRect(0, 0, viewWidth, startY, paint);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(0, startY, viewWidth, endY, paint);
        paint.setColor(maskColor);
        canvas.drawRect(0, endY, viewWidth, viewHeight, paint);
    }

    /**
     * Values are view pixels from the top; for example, setRange(200, 350) leaves a 150 pixel band
     * uncovered.
     */
    public void setRange(int start, int end) {
        startY = start;
        endY = end;
        invalidate();
    }

    public int getEndY() {
        return endY;
    }

    public int getStartY() {
        return startY;
    }
}
