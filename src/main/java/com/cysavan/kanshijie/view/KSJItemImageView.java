/*
 * Image view that always comes out square, sized from the height it is offered: it takes that
 * height, then measures again using it as an exact width and height.
 */
package com.cysavan.kanshijie.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class KSJItemImageView extends AppCompatImageView {
    public KSJItemImageView(Context context) {
        super(context);
    }

    public KSJItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSJItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //让每个图片子view的高度和宽度保持一致
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Example: an EXACTLY 240px height spec gives a 240 by 240 view, whatever width was
        // offered. An UNSPECIFIED height gives 0 here and so a 0 by 0 view.
        int childHeightSize = getMeasuredHeight();// 以测量的高度作为宽和高
        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
