/*
 * Registers itself for global layouts as soon as it is built, recomputes the keyboard's height
 * from the window's visible frame on every layout, and keeps the last state in a flag so that the
 * optional callback is called only on a switch; destroy() undoes the registration.
 */
package com.cysavan.kanshijie.uiview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window that holds a view for the soft keyboard opening and closing: on each layout
 * the visible part of the window is compared with the whole; a gap of more than a quarter of the
 * window counts as the keyboard. The callback hears only changes. Call destroy() when done.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View contentView;
    private final Rect visibleFrame = new Rect();
    private KeyboardStateCallback keyboardStateCallback;
    /**
     * Starts false, so a first layout with the keyboard closed reports nothing.
     */
    private boolean showing;

    public KeyboardChangeListener(View contentView) {
        this.contentView = contentView;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardStateCallback(KeyboardStateCallback keyboardStateCallback) {
        this.keyboardStateCallback = keyboardStateCallback;
    }

    @Override
    public void onGlobalLayout() {
        View rootView = contentView.getRootView();
        int windowHeight = rootView.getHeight();
        if (windowHeight == 0) {
            return;
        }
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Everything below the visible frame counts: in a 2000 px window whose visible bottom is
        // 1200 the height is 800, above 2000 / 4 = 500, so the keyboard counts as shown.
        int keyboardHeight = windowHeight - visibleFrame.bottom;
        boolean show = keyboardHeight > windowHeight / 4;
        if (show != showing) {
            showing = show;
            if (keyboardStateCallback != null) {
                keyboardStateCallback.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }

    /**
     * Stops watching and drops the callback.
     */
    public void destroy() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        keyboardStateCallback = null;
    }

    public interface KeyboardStateCallback {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
