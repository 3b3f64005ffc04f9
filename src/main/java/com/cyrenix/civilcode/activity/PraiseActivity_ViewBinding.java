/*
 * Wires PraiseActivity's @BindView fields and its @OnClick handler. The constructor looks up each
 * view under the given root, casts it and stores it on the activity. It also attaches a debouncing
 * click listener that forwards to PraiseActivity.onClick. unbind reverses this by clearing the
 * fields and listeners, and it can succeed only once per binding.
 */
package com.cyrenix.civilcode.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrenix.civilcode.R;

public class PraiseActivity_ViewBinding implements Unbinder {

    private PraiseActivity target;
    /**
     * Kept only so that unbind can detach the listeners set here.
     */
    private View imageBackClick;
    private View linPraiseClick;
    private View dialogDownloadClick;

    @UiThread
    public PraiseActivity_ViewBinding(PraiseActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PraiseActivity_ViewBinding(PraiseActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the field when the id is missing,
        // so a layout change fails at bind time rather than at first use.
        target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
        view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onClick'");
        target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
        imageBackClick = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has finished
        // handling the current one, so a double tap gives one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linPraise, "field 'linPraise' and method 'onClick'");
        target.linPraise = Utils.castView(view, R.id.linPraise, "field 'linPraise'", LinearLayout.class);
        linPraiseClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.qq_qrcode = Utils.findRequiredViewAsType(source, R.id.qq_qrcode, "field 'qq_qrcode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.dialogDownload, "field 'dialogDownload' and method 'onClick'");
        target.dialogDownload = Utils.castView(view, R.id.dialogDownload, "field 'dialogDownload'", LinearLayout.class);
        dialogDownloadClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PraiseActivity target = this.target;
        // A second call throws instead of doing nothing; nulling target right after the check is
        // what makes this work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.imageBack = null;
        target.linPraise = null;
        target.qq_qrcode = null;
        target.dialogDownload = null;

        // Removing the listeners drops their references to the activity along with the stored
        // views.
        imageBackClick.setOnClickListener(null);
        imageBackClick = null;
        linPraiseClick.setOnClickListener(null);
        linPraiseClick = null;
        dialogDownloadClick.setOnClickListener(null);
        dialogDownloadClick = null;
    }
}
