// Stand-in for the promptlibrary library: loading, error, success and info prompts.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Shows a non-cancelable loading dialog until dismiss(), and the other prompts as toasts.
 */
public class PromptDialog {
    private final Activity activity;
    private ProgressDialog loading;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Empty in this stub, so the duration is ignored; the promptlibrary class uses it to time its
     * prompt animations.
     */
    public void setViewAnimDuration(long duration) {
    }

    public void showLoading(String text) {
        dismiss();
        if (activity.isFinishing()) {
            return;
        }
        loading = new ProgressDialog(activity);
        loading.setMessage(text);
        loading.setCancelable(false);
        loading.show();
    }

    public void showError(String text) {
        toast(text);
    }

    public void showSuccess(String text) {
        toast(text);
    }

    public void showInfo(String text) {
        toast(text);
    }

    public void dismiss() {
        if (loading != null && loading.isShowing() && !activity.isDestroyed()) {
            loading.dismiss();
        }
        loading = null;
    }

    private void toast(String text) {
        dismiss();
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
