/*
 * Measures itself from the default sizes of its incoming specs, then has the frame-layout
 * superclass measure its children with the height spec forced to EXACTLY and reused for the width
 * as well.
 */
package com.cysavan.kanshijie.uiview;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoFrameLayout;

public class AutoLinyerLayout extends AutoFrameLayout{


    public AutoLinyerLayout(Context context) {
        super(context);
    }

    public AutoLinyerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinyerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The height spec is passed for both axes, so the incoming width spec never reaches the
        // superclass.
        int childHeightSize = heightMeasureSpec;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

}
