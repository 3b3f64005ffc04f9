/*
 * Shows a blocking consent dialog for the user agreement and privacy policy. It reports the choice
 * through the listener: the positive button calls success and the negative one calls error.
 */
package com.cyrenix.civilcode.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The consent dialog for the user agreement and privacy policy, shown at start.
 */
public class YsDialog {

    public interface YsDialogListener {
        void success();

        void error();
    }

    public static void showYsDialog(Activity activity, YsDialogListener listener) {
        // Not cancelable, so only the two buttons can close it, and each press makes exactly one
        // listener call.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("请您阅读并同意《用户协议》和《隐私政策》后使用本应用。我们仅为提供服务收集必要的信息，并依法保护您的个人信息。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> listener.success())
                .setNegativeButton("不同意", (dialog, which) -> listener.error())
                .show();
    }
}
