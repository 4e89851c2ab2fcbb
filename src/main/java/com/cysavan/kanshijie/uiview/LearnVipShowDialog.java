/*
 * Thin AlertDialog subclass whose three protected constructors pass straight to the matching
 * superclass constructors and add no behaviour; because they are protected, only this package or
 * subclasses can create it.
 */
package com.cysavan.kanshijie.uiview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

public class LearnVipShowDialog extends AlertDialog{


    protected LearnVipShowDialog(@NonNull Context context) {
        super(context);
    }

    protected LearnVipShowDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LearnVipShowDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
