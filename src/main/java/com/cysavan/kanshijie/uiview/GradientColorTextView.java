/*
 * A text view that paints its own text with a horizontal two-colour gradient across its full width
 * and centres it by the measured text bounds.
 */
package com.cysavan.kanshijie.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cysavan.kanshijie.R;

public class GradientColorTextView extends AppCompatTextView{
    private Paint paint;
    private int measuredWidth=0;
    private int startColor;
    private int endColor;
    private Rect textBounds= new Rect();
    private int defaultStartColor=0xFF00D272,defaultEndColor=0xFF3DBCE5;
    private LinearGradient gradient;


    /**
     * Colours are read from the MaskView styleable at index 1 for the start and index 0 for the
     * end, falling back to the defaults; with null attrs both stay 0.
     */
    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null){
            final TypedArray arr = context.obtainStyledAttributes(attrs,R.styleable.MaskView);
            startColor = arr.getColor(1,defaultStartColor);
            endColor = arr.getColor(0,defaultEndColor);
            arr.recycle();
        }
    }

    /**
     * super.onDraw is not called, so only this drawText output appears, and the shader is rebuilt
     * on every draw from the current width.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        measuredWidth = getMeasuredWidth();

        paint = getPaint();
        String string = getText().toString();
        paint.getTextBounds(string,0,string.length(),textBounds);
        gradient = new LinearGradient(0, 0, measuredWidth, 0, new int[]{startColor, endColor}, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        // Centred by text bounds: width 200 and text width 80 give x = 60; height 50 and bounds
        // height 20 give baseline y = 35.
        canvas.drawText(string,
                getMeasuredWidth()/2-textBounds.width()/2,
                getMeasuredHeight()/2+textBounds.height()/2,
                paint);

    }
}
