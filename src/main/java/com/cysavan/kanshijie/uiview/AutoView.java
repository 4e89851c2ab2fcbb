/*
 * An image view that ignores the sizes offered by its parent and asks for equal width and height
 * derived from the parent's current height.
 */
package com.cysavan.kanshijie.uiview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class AutoView extends AppCompatImageView {

    public AutoView(Context context) {
        super(context);
    }

    public AutoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //父容器的高度
        int height= View.MeasureSpec.makeMeasureSpec(((View)getParent()).getHeight(), View.MeasureSpec.AT_MOST);
        // getParent() must be a View, and its height comes from the last layout pass, so it is 0
        // before the parent is laid out; the AT_MOST spec built from it is scaled by the fixed
        // factor and used for both specs.
        widthMeasureSpec = (int) (0.8958333f * height);
        heightMeasureSpec =widthMeasureSpec;

        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
