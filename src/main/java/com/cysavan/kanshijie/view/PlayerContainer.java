/*
 * Frame layout that sizes itself to a fixed aspect ratio, 16:9 by default. The height comes from
 * the width it is offered, and the first child is measured to exactly that box. Other children are
 * not measured by this code.
 */
package com.cysavan.kanshijie.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PlayerContainer extends FrameLayout {

    private float ratioWidth = 16;
    private float ratioHeight = 9;

    public PlayerContainer(@NonNull Context context) {
        super(context);
    }

    public PlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either ratio is zero, normal FrameLayout measuring is used instead, which also avoids
        // dividing by a zero ratioWidth.
        if (ratioWidth != 0 && ratioHeight != 0) {
            int originWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 1080 gives 1080 * 9 / 16 = 607.5, truncated to 607. The width
            // mode is ignored, so an UNSPECIFIED spec of size 0 yields a 0 by 0 box.
            int calculatedHeight = (int) (originWidth * ratioHeight / ratioWidth);

            setMeasuredDimension(originWidth, calculatedHeight);
            if (getChildCount() > 0) {
                final View child = getChildAt(0);

                final int width = originWidth;
                final int height = calculatedHeight;

                int childWidthSpec = MeasureSpec.makeMeasureSpec(width,
                        MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY);
                child.measure(childWidthSpec, childHeightSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
