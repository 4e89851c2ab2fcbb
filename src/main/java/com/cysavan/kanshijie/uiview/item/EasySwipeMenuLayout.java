/*
 * Measures the content to the row's width and the menus to the row's height, lays the right menu
 * just past the right edge and the left menu just before the left edge, and reveals them by
 * changing the row's own scrollX: positive for the right menu, negative for the left. Touch
 * handling is split between onInterceptTouchEvent, which takes a horizontal drag away from the
 * children, and onTouchEvent, which follows the finger; both share the down position, lastX and
 * the dragging flag. On release settle() picks the end position, and a Scroller animates there
 * through computeScroll().
 */
package com.cysavan.kanshijie.uiview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row that slides sideways to show menu views behind its content. The first child is the
 * content and fills the width; a second child is the right menu, shown by swiping left; a third
 * child is the left menu, shown by swiping right. A drag past half a menu's width opens it when
 * released, otherwise the row slides back. Either direction can be turned off (edit modes do).
 */
public class EasySwipeMenuLayout extends ViewGroup {

    /**
     * Animates settling, opening and closing; computeScroll() pulls positions from it each frame.
     */
    private final Scroller scroller;
    /**
     * Horizontal distance a finger must move before a gesture counts as a drag.
     */
    private final int touchSlop;

    private boolean canLeftSwipe = true;
    private boolean canRightSwipe = true;

    private float downX;
    private float downY;
    private float lastX;
    /**
     * Shared by both touch methods: once it is true, onInterceptTouchEvent keeps returning true,
     * so the rest of the gesture comes to onTouchEvent.
     */
    private boolean dragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Allows swiping left, which shows the right menu. Turning it off closes an open right menu.
     */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        // A positive scrollX means the right menu is at least partly out; resetScroll() jumps back
        // without animation.
        if (!canLeftSwipe && getScrollX() > 0) {
            resetScroll();
        }
    }

    /**
     * Allows swiping right, which shows the left menu. Turning it off closes an open left menu.
     */
    public void setCanRightSwipe(boolean canRightSwipe) {
        this.canRightSwipe = canRightSwipe;
        if (!canRightSwipe && getScrollX() < 0) {
            resetScroll();
        }
    }

    /**
     * Slides the row back so that only the content shows.
     */
    public void closeMenu() {
        smoothScrollTo(0);
    }

    private void resetScroll() {
        // Stops a running animation so that computeScroll() does not move the row away from 0
        // again.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getRightMenu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private View getLeftMenu() {
        return getChildCount() > 2 ? getChildAt(2) : null;
    }

    private int rightMenuWidth() {
        View menu = getRightMenu();
        // A disabled direction or a GONE menu counts as width 0, which the drag clamp and settle()
        // treat as nothing to reveal that way.
        return canLeftSwipe && menu != null && menu.getVisibility() != GONE ? menu.getMeasuredWidth() : 0;
    }

    private int leftMenuWidth() {
        View menu = getLeftMenu();
        return canRightSwipe && menu != null && menu.getVisibility() != GONE ? menu.getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With no width limit, the row takes the content's width plus margins instead of the
            // spec's size.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The menus take the row's height and their own width.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = menu.getLayoutParams();
            // An explicit width is used exactly; MATCH_PARENT and WRAP_CONTENT (negative values)
            // both let the menu take its natural width.
            int menuWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidthSpec, menuHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = getPaddingTop();
        View content = getContentView();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            content.layout(left, top + lp.topMargin, left + content.getMeasuredWidth(),
                    top + lp.topMargin + content.getMeasuredHeight());
        }
        View rightMenu = getRightMenu();
        if (rightMenu != null && rightMenu.getVisibility() != GONE) {
            // In a 1080 px row a 200 px right menu sits at 1080 to 1280, off screen until scrollX
            // reaches 200; the left menu likewise ends at 0.
            rightMenu.layout(width, top, width + rightMenu.getMeasuredWidth(), top + rightMenu.getMeasuredHeight());
        }
        View leftMenu = getLeftMenu();
        if (leftMenu != null && leftMenu.getVisibility() != GONE) {
            leftMenu.layout(-leftMenu.getMeasuredWidth(), top, 0, top + leftMenu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // lastX starts at the down point, and a touch on a moving row aborts the animation
                // so the row stays where it was caught.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Takes the gesture only for a mostly horizontal move past the slop when a menu
                // can open or the row is already open; the parent is then told not to intercept,
                // so a scrolling list does not take the drag.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && (rightMenuWidth() > 0 || leftMenuWidth() > 0 || getScrollX() != 0)) {
                    dragging = true;
                    // Resets lastX so that the first drag step in onTouchEvent does not include
                    // the slop distance.
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes it instead of clicking it.
                if (!dragging && getScrollX() != 0 && Math.abs(ev.getX() - downX) <= touchSlop) {
                    View content = getContentView();
                    // Adding scrollX turns the touch into the children's coordinates: with scrollX
                    // 200, a tap at x 100 is at 300, inside content spanning 0 to 1080.
                    if (content != null && ev.getX() + getScrollX() >= content.getLeft()
                            && ev.getX() + getScrollX() <= content.getRight()) {
                        closeMenu();
                        // Returning true here sends the child a cancel, so the content's click
                        // does not fire.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Take the gesture only when there is something to slide.
                return rightMenuWidth() > 0 || leftMenuWidth() > 0 || getScrollX() != 0
                        || super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Covers the case where no child took the down event, so interception never ran
                // the slop check.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left raises scrollX: with scrollX 50, lastX 300 and x 260
                    // the target is 90, then clamped between minus the left menu's width and the
                    // right menu's width.
                    int target = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(-leftMenuWidth(), Math.min(rightMenuWidth(), target)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // CANCEL settles too, so an interrupted gesture does not leave the row part
                    // way open.
                    settle();
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * After a drag, opens the menu that is more than half out, or closes the row.
     */
    private void settle() {
        int scrollX = getScrollX();
        int rightWidth = rightMenuWidth();
        int leftWidth = leftMenuWidth();
        // The test is strictly more than half: with a 200 px right menu, a release at 120 opens to
        // 200 and a release at 100 slides back to 0.
        if (scrollX > 0 && rightWidth > 0 && scrollX > rightWidth / 2) {
            smoothScrollTo(rightWidth);
        } else if (scrollX < 0 && leftWidth > 0 && -scrollX > leftWidth / 2) {
            smoothScrollTo(-leftWidth);
        } else {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int x) {
        // Starts from wherever the row is now, dropping any animation in progress; when the row is
        // already at x, nothing is started.
        scroller.forceFinished(true);
        int dx = x - getScrollX();
        if (dx == 0) {
            return;
        }
        // A 250 ms animation; postInvalidateOnAnimation makes the next frame call computeScroll().
        scroller.startScroll(getScrollX(), 0, dx, 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children must have MarginLayoutParams because measuring and layout cast the content's
        // params to that type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
