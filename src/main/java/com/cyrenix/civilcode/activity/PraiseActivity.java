/*
 * Shows a QR code built from the "url" Intent extra and offers two actions: opening a rating
 * dialog, and saving an image from that URL once write access to storage is held. ButterKnife
 * wires the views and clicks through PraiseActivity_ViewBinding. Because of that, the @BindView
 * fields stay null until ButterKnife.bind runs after setContentView.
 */
package com.cyrenix.civilcode.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.hp.SaveImageUtils;
import com.cyrenix.civilcode.hp.qrcode.QRCodeUtils;
import com.zsxf.framework.component.EvaluateDialogUtil;

public class PraiseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PraiseActivity";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, but only write access is checked before
     * saving.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @BindView(R.id.topBar)
    View topBar;
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.linPraise)
    LinearLayout linPraise;
    @BindView(R.id.qq_qrcode)
    ImageView qq_qrcode;
    @BindView(R.id.dialogDownload)
    LinearLayout dialogDownload;
    private String url;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.color_00000000)
                .autoDarkModeEnable(true)
                .init();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_praise);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout and throws if any of them is missing.
        ButterKnife.bind(this);
        StatusBarUtil.setMyBarHeight(topBar, this);
        try {
            url = getIntent().getStringExtra("url");
            // With no url extra, the QR view stays empty and url stays null for a later save tap.
            if (!StringUtils.isEmpty(url)) {
                // Builds a black QR bitmap of the URL at size 480; any failure is caught below and
                // leaves the view blank.
                bitmap = QRCodeUtils.createColorQrCodeWithLog(url, 480, Color.BLACK, null);
                qq_qrcode.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This annotation is what registers the listener, through the binding class; the activity
     * itself never calls setOnClickListener.
     */
    @OnClick({R.id.imageBack, R.id.linPraise, R.id.dialogDownload})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                supportFinishAfterTransition();
                break;
            case R.id.linPraise:
                EvaluateDialogUtil.showEvaluateDialog(PraiseActivity.this,null);
                break;
            case R.id.dialogDownload:
                verifyStoragePermissions(url);
                break;
        }
    }

    /**
     * Saves only if write access is already granted. Otherwise it asks and returns without saving,
     * so the user has to tap again after granting.
     */
    private void verifyStoragePermissions(String url) {
        try {
            int permission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 identifies this request when the permission result comes back.
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }else{
                saveImage(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImage(String url){
        // Passes the URL string, not the QR bitmap built in onCreate, to SaveImageUtils.
        SaveImageUtils.getNetOrBitmap(this, url);
    }
}
