// Stands in for ImmersionBar 2.x (com.gyf.barlibrary.ImmersionBar): a small replacement written
// from the app's calls. It sets the window's system UI flags and status bar colour itself.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes an activity's status bar transparent (content drawn below it), with dark or light icons,
 * and optionally hides the system bars or pads the content below the status bar.
 * Usage: ImmersionBar.with(activity).statusBarDarkFont(true, 0.3f).init(); destroy() when done.
 */
public class ImmersionBar {

    private Activity mActivity;
    private Window mWindow;

    private boolean mDarkFont = false;
    /** darkening of the status bar where dark icons are not available (0 = transparent) */
    private float mStatusBarAlpha = 0.0f;
    private boolean mFits = false;
    private BarHide mBarHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity不能为null");
        }
        return new ImmersionBar(activity);
    }

    /**
     * The bar of the fragment's activity.
     */
    public static ImmersionBar with(Fragment fragment) {
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("Activity不能为null");
        }
        return new ImmersionBar(fragment.getActivity());
    }

    /**
     * Hides the status bar of this window (full screen).
     */
    public static void hideStatusBar(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * Dark status bar icons; where the platform cannot draw them (before Android 6) the bar is
     * darkened by statusAlpha instead so that light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        if (isDarkFont && !isSupportStatusBarDarkFont()) {
            mStatusBarAlpha = statusAlpha;
        } else {
            mStatusBarAlpha = 0f;
        }
        return this;
    }

    /**
     * When true the content is padded by the status bar height so it does not sit below it.
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFits = fits;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide == null ? BarHide.FLAG_SHOW_BAR : barHide;
        return this;
    }

    /**
     * Applies the settings to the window.
     */
    public void init() {
        if (mWindow == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(Color.argb(Math.round(255 * clamp(mStatusBarAlpha)), 0, 0, 0));
        } else {
            // On Android 4.4 only the translucent flag is set here, so statusAlpha darkens nothing
            // there, unlike ImmersionBar, which adds its own coloured view behind the translucent
            // status bar.
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (mDarkFont && isSupportStatusBarDarkFont()) {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        uiFlags = hideBarFlags(uiFlags);
        mWindow.getDecorView().setSystemUiVisibility(uiFlags);
        fitsWindows();
    }

    private int hideBarFlags(int uiFlags) {
        switch (mBarHide) {
            case FLAG_HIDE_BAR:
                uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_STATUS_BAR:
                uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_SHOW_BAR:
            default:
                break;
        }
        return uiFlags;
    }

    private void fitsWindows() {
        View content = mWindow.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        int top = mFits ? getStatusBarHeight() : 0;
        content.setPadding(content.getPaddingLeft(), top, content.getPaddingRight(), content.getPaddingBottom());
    }

    private int getStatusBarHeight() {
        int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? mActivity.getResources().getDimensionPixelSize(resId) : 0;
    }

    private static float clamp(float alpha) {
        return alpha < 0f ? 0f : (alpha > 1f ? 1f : alpha);
    }

    /**
     * Dark status bar icons need Android 6.
     */
    public static boolean isSupportStatusBarDarkFont() {
        // Only the Android version is checked in this stub, unlike ImmersionBar, which also
        // reports dark-icon support on some vendor builds of Android older than 6 that have their
        // own switch for it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Lets go of the activity; the window keeps the flags last applied.
     */
    public void destroy() {
        mActivity = null;
        mWindow = null;
    }
}
