/*
 * Wraps a KeyboardChangeListener built at once on the given view, so watching starts in the
 * constructor, and adapts its callback to this class's listener interface.
 */
package com.cysavan.kanshijie.uiview;

import android.view.View;

/**
 * Tells when the soft keyboard over a view's window opens or closes, under the names the comment
 * screen uses; the watching itself is KeyboardChangeListener's. The listener hears only changes.
 * Call release() when done.
 */
public class SoftKeyboardWatcher {

    private final KeyboardChangeListener keyboardChangeListener;

    public SoftKeyboardWatcher(View rootView) {
        keyboardChangeListener = new KeyboardChangeListener(rootView);
    }

    public void setOnKeyboardChangeListener(final OnKeyboardChangeListener onKeyboardChangeListener) {
        // Passing null clears the callback but keeps the layout watching running until release().
        keyboardChangeListener.setKeyboardStateCallback(onKeyboardChangeListener == null ? null
                : new KeyboardChangeListener.KeyboardStateCallback() {
                    @Override
                    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                        // Passes the shown flag and the height (0 when hidden) through unchanged.
                        onKeyboardChangeListener.onKeyboardChanged(isShow, keyboardHeight);
                    }
                });
    }

    /**
     * Stops watching and drops the listener.
     */
    public void release() {
        keyboardChangeListener.destroy();
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean isKeyBoardVisible, int keyBoardHeight);
    }
}
