package com.cysavan.kanshijie.uiview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard over a view's window opens or closes: on each layout the visible
 * part of the window is compared with the whole, and a gap of more than a quarter of the window
 * counts as the keyboard. The listener hears only changes. Call release() when done.
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private final Rect visibleFrame = new Rect();
    private OnKeyboardChangeListener onKeyboardChangeListener;
    private boolean keyboardVisible;

    public SoftKeyboardWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener onKeyboardChangeListener) {
        this.onKeyboardChangeListener = onKeyboardChangeListener;
    }

    @Override
    public void onGlobalLayout() {
        View windowView = rootView.getRootView();
        int windowHeight = windowView.getHeight();
        if (windowHeight == 0) {
            return;
        }
        windowView.getWindowVisibleDisplayFrame(visibleFrame);
        int keyBoardHeight = windowHeight - visibleFrame.bottom;
        boolean visible = keyBoardHeight > windowHeight / 4;
        if (visible != keyboardVisible) {
            keyboardVisible = visible;
            if (onKeyboardChangeListener != null) {
                onKeyboardChangeListener.onKeyboardChanged(visible, visible ? keyBoardHeight : 0);
            }
        }
    }

    /**
     * Stops watching and drops the listener.
     */
    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        onKeyboardChangeListener = null;
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean isKeyBoardVisible, int keyBoardHeight);
    }
}
