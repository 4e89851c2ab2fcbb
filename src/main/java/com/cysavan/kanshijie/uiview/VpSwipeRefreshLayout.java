/*
 * SwipeRefreshLayout that stops intercepting a gesture once it turns mainly horizontal, so a child
 * that swipes sideways, such as a ViewPager, keeps the gesture instead of pull-to-refresh taking
 * it. The choice is made once per gesture and kept in isDragging until the finger lifts or the
 * gesture is cancelled.
 */
package com.cysavan.kanshijie.uiview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

//解决viewpager + swiperefershlayout 左右滑动之间的冲突
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;//系统最小移动距离
    private float downX, downY;//按下时的触摸位置坐标
    private boolean isDragging;//是否是交给ViewPager的横向拖动

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float dx;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // 如果正在拖拽, 不拦截事件，让子View处理. 实现viewpager 滑动
                    return false;
                }
                float moveY = ev.getY();
                // Example with touchSlop 24: a move of 30 pixels across and 10 down gives dx 30 >
                // 24 and 30 > 10, so the gesture goes to the child; a move of 20 across and 40
                // down falls through to the refresh layout.
                dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(moveY - downY);
                //如果横向移动大于阀值，且大于纵向移动距离，认为是viewpager 横向滑动
                if (dx > touchSlop && dx > dy) {
                    // 横向移动, 手势交给ViewPager处理
                    isDragging = true;
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
