// Stand-in for the maker's SDK: the rating dialog.
package com.zsxf.framework.component;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for a rating; "去评价" opens the app's store page.
 */
public class EvaluateDialogUtil {
    public static void showEvaluateDialog(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(activity)
                .setTitle("给个好评吧")
                .setMessage("喜欢这个应用吗？去应用市场给个好评吧。")
                .setPositiveButton("去评价", (d, w) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        // no store app on this device
                    }
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
