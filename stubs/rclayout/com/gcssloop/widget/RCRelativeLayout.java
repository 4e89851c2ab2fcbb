// Stands in for RCLayout (com.gcssloop.widget.RCRelativeLayout): a small replacement written from
// the app's calls. The app only uses it as a view type; corner clipping is not done.
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout (the library clips it to rounded corners).
 */
public class RCRelativeLayout extends RelativeLayout {

    public RCRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Unlike the library, reads none of its round-corner attributes from attrs.
     */
    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
