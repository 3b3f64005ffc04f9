package com.cyrenix.civilcode.hp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.Toast;

import com.cyrenix.civilcode.hp.qrcode.QRCodeUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the QR picture of an address to the pictures folder.
 */
public class SaveImageUtils {

    /**
     * Saves the QR code of content as a PNG in the public pictures folder, or the app's own one
     * when that can't be written, and tells the user the outcome.
     */
    public static void getNetOrBitmap(Context context, String content) {
        boolean saved = false;
        try {
            Bitmap bitmap = QRCodeUtils.createColorQrCodeWithLog(content, 480, Color.BLACK, null);
            File[] dirs = {Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)};
            for (int i = 0; i < dirs.length && !saved; i++) {
                try {
                    dirs[i].mkdirs();
                    File file = new File(dirs[i], "qrcode_" + System.currentTimeMillis() + ".png");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(context, saved ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
    }
}
