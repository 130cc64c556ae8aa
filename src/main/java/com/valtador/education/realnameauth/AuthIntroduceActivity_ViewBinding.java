/*
 * Binds AuthIntroduceActivity's views by id and routes clicks on the agree row and the auth button
 * to the activity's onViewClicked. unbind reverses this: it clears the fields and the listeners so
 * the views no longer reach the activity.
 */
package com.valtador.education.realnameauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtador.education.R;

/**
 * Each view passed to findRequired* must exist in the layout, or binding throws and names the
 * missing field.
 */
public class AuthIntroduceActivity_ViewBinding implements Unbinder {
  private AuthIntroduceActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View layoutAgreeView;
  private View btnAuthView;

  @UiThread
  public AuthIntroduceActivity_ViewBinding(AuthIntroduceActivity target) {
    // Without a source view, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthIntroduceActivity_ViewBinding(final AuthIntroduceActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgAgree = Utils.findRequiredViewAsType(source, R.id.img_agree, "field 'imgAgree'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_agree, "field 'layoutAgree' and method 'onViewClicked'");
    target.layoutAgree = Utils.castView(view, R.id.layout_agree, "field 'layoutAgree'", LinearLayout.class);
    layoutAgreeView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auth, "field 'btnAuth' and method 'onViewClicked'");
    target.btnAuth = Utils.castView(view, R.id.btn_auth, "field 'btnAuth'", Button.class);
    btnAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthIntroduceActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.imgAgree = null;
    target.layoutAgree = null;
    target.btnAuth = null;

    layoutAgreeView.setOnClickListener(null);
    layoutAgreeView = null;
    btnAuthView.setOnClickListener(null);
    btnAuthView = null;
  }
}
