/*
 * ViewPager that ignores swipes by default and always changes pages without animation.
 * setNoScroll(false) restores normal touch handling, but page changes stay instant either way.
 */
package com.cysavan.kanshijie.uiview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    // true：不可滚动  false：可以滚动
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }


    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false from both touch methods means the pager neither consumes nor intercepts
        // gestures, so they go to other views instead.
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        // The smoothScroll argument is ignored, so every page change is an immediate jump.
        super.setCurrentItem(item, false);

    }

    @Override
    public void setCurrentItem(int item) {

        super.setCurrentItem(item, false);

    }
}
