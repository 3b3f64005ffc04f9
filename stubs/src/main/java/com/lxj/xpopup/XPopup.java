// Stand-in for the XPopup library: the popup builder (image viewer and confirm dialog).
package com.lxj.xpopup;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * Builds the popups as plain Android dialogs.
 */
public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** A full-screen dialog showing the picture at url; a tap closes it. */
        public Dialog asImageViewer(ImageView srcView, Object url, XPopupImageLoader loader) {
            // A fullscreen Dialog here, not XPopup's image viewer popup.
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView image = new ImageView(context);
            image.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(image);
            dialog.setOnShowListener(d -> loader.loadImage(0, url, image));
            return dialog;
        }

        /**
         * Returns an unshown AlertDialog, where XPopup returns its own confirm popup view.
         */
        public Dialog asConfirm(String title, String content, String cancelText, String confirmText,
                                OnConfirmListener confirm, OnCancelListener cancel, boolean isHideCancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                    .setPositiveButton(confirmText, (d, w) -> confirm.onConfirm());
            if (!isHideCancel) {
                builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, (d, w) -> cancel.onCancel());
            }
            return builder.create();
        }
    }
}
