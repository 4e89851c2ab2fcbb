/*
 * Builds and immediately shows two-button alert dialogs, one with a message only and one with a
 * title as well. Each returns the dialog that is already showing, so the caller can dismiss it
 * later.
 */
package com.cysavan.kanshijie.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
    public static AlertDialog showDialog(Context context, String content, String positiveBtn,
                                         String negativeBtn, DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content);
        // Pressing back or touching outside cancels the dialog, which calls neither button
        // listener.
        builder.setCancelable(true);
        // Clicking either button dismisses the dialog even when its listener is null, and a null
        // button text leaves that button out.
        builder.setPositiveButton(positiveBtn, positiveListener);
        builder.setNegativeButton(negativeBtn, negativeListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showTitledDialog(Context context, String title, String content,
                                               String positiveBtn, String negativeBtn,
                                               DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Apart from setTitle, this builds the dialog exactly like showDialog.
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setCancelable(true);
        builder.setPositiveButton(positiveBtn, positiveListener);
        builder.setNegativeButton(negativeBtn, negativeListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
