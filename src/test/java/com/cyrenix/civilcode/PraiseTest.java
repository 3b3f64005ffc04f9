/*
 * Checks PraiseActivity's three behaviours. The QR code it shows must decode back to the url
 * extra, the praise row must open the rating dialog, and the download button must first request
 * storage permission and, once that is granted, write a qrcode_ PNG into the public pictures
 * directory that decodes to the same URL. decode runs a bitmap through ZXing's QRCodeReader, so
 * both the on-screen image and the saved image are judged by content.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.latestDialog;
import static com.cyrenix.civilcode.AppTestSupport.latestToast;
import static com.cyrenix.civilcode.AppTestSupport.texts;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.cyrenix.civilcode.activity.PraiseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PraiseTest {
    private static final String URL = "http://localhost/praise";

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    /**
     * Copies all pixels row by row into an int array, with the stride equal to the width, for
     * RGBLuminanceSource. HybridBinarizer turns that into the black-and-white matrix the reader
     * needs, and decode throws if no code is found, which fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void showsQrOfUrlOpensEvaluateDialogAndSavesPicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PraiseActivity.class).putExtra("url", URL);
        PraiseActivity praise = Robolectric.buildActivity(PraiseActivity.class, intent).setup().get();
        ImageView qr = praise.findViewById(R.id.qq_qrcode);
        assertEquals(URL, decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        praise.findViewById(R.id.linPraise).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("给个好评吧"));
        latestDialog().dismiss();

        // The condition is already true, so only the waiting matters here: it gives the click
        // guard named in the label time before the next click.
        waitFor("the click guard", () -> true);
        praise.findViewById(R.id.dialogDownload).performClick();
        // Without the permission, the click must request it, and element 1 of the requested array
        // must be WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(praise).getLastRequestedPermission().requestedPermissions[1]);
        // The empty toast text is set against the success toast that is checked after the
        // permission is granted.
        assertEquals("", latestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        waitFor("the click guard", () -> true);
        praise.findViewById(R.id.dialogDownload).performClick();
        assertEquals("保存成功", latestToast());
        // The filter keeps only names of the form qrcode_*.png. The last match in the listing is
        // decoded and must give the same URL.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("qrcode_") && name.endsWith(".png"));
        assertTrue(saved.length > 0);
        assertEquals(URL, decode(BitmapFactory.decodeFile(saved[saved.length - 1].getPath())));
    }
}
