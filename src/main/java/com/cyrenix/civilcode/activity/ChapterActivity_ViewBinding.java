/*
 * Binds a ChapterActivity's view fields to views found by id under a source view. It also gives
 * the mulu and iv_back views debounced click listeners that pass clicks to the activity's onClick,
 * and unbind undoes all of this. Each lookup is required and fails if the id is absent, so the
 * constructor needs the activity's content already inflated. unbind clears the target first, so a
 * second call throws instead of repeating the work.
 */
package com.cyrenix.civilcode.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.view.RichEditor;

public class ChapterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private ChapterActivity target;

  /**
   * Kept so unbind can still reach the mulu view and remove its listener after the activity's
   * field has been nulled.
   */
  private View muluViewRef;

  private View ivBackViewRef;

  /**
   * Searches from the window's decor view, so any id inside the activity's window can be found.
   */
  public ChapterActivity_ViewBinding(ChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChapterActivity_ViewBinding(final ChapterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mulu, "field 'Mulu' and method 'onClick'");
    target.Mulu = Utils.castView(view, R.id.mulu, "field 'Mulu'", ImageView.class);
    muluViewRef = view;
    // The debouncing listener ignores rapid repeat clicks before passing a click to the activity's
    // shared onClick handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.Image = Utils.findRequiredViewAsType(source, R.id.image, "field 'Image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.Title = Utils.findRequiredViewAsType(source, R.id.title, "field 'Title'", TextView.class);
    target.Content = Utils.findRequiredViewAsType(source, R.id.content, "field 'Content'", TextView.class);
    target.chapterTotal = Utils.findRequiredViewAsType(source, R.id.chapter, "field 'chapterTotal'", TextView.class);
    target.Look = Utils.findRequiredViewAsType(source, R.id.look, "field 'Look'", TextView.class);
    target.Editor = Utils.findRequiredViewAsType(source, R.id.rich_Editor, "field 'Editor'", RichEditor.class);
    target.Drawer = Utils.findRequiredViewAsType(source, R.id.home_id, "field 'Drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav1, "field 'navigationView'", NavigationView.class);
  }

  @Override
  public void unbind() {
    ChapterActivity target = this.target;
    // Makes a second unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Mulu = null;
    target.Image = null;
    target.ivBack = null;
    target.Title = null;
    target.Content = null;
    target.chapterTotal = null;
    target.Look = null;
    target.Editor = null;
    target.Drawer = null;
    target.navigationView = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    muluViewRef.setOnClickListener(null);
    muluViewRef = null;
    ivBackViewRef.setOnClickListener(null);
    ivBackViewRef = null;
  }
}
