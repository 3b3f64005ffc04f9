// Stand-in for the kongzue dialog library: a waiting dialog.
package com.kongzue.dialog.v2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One non-cancelable waiting dialog at a time; dismiss() may be called from any thread.
 */
public class WaitDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String text) {
        dismissNow();
        dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        new Handler(Looper.getMainLooper()).post(WaitDialog::dismissNow);
    }

    private static void dismissNow() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // the owning activity is already gone
        }
        dialog = null;
    }
}
