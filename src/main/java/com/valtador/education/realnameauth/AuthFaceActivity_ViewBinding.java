/*
 * ButterKnife binding for AuthFaceActivity: it looks up the toolbar views, the two image views and
 * the next button in the given root, stores them in the activity's fields and routes button clicks
 * to onViewClicked; unbind reverses all of it.
 */
package com.valtador.education.realnameauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtador.education.R;

public class AuthFaceActivity_ViewBinding implements Unbinder {
  private AuthFaceActivity target;

  private View btnAuthNextView;

  @UiThread
  public AuthFaceActivity_ViewBinding(AuthFaceActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthFaceActivity_ViewBinding(final AuthFaceActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgThree'", ImageView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_auth_next, "field 'btnAuthNext' and method 'onViewClicked'");
    target.btnAuthNext = Utils.castView(view, R.id.btn_auth_next, "field 'btnAuthNext'", Button.class);
    // Kept so unbind can remove the click listener after the activity's field is cleared.
    btnAuthNextView = view;
    // The debouncing listener drops taps that arrive before the main thread has handled the
    // previous one, so onViewClicked does not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthFaceActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.toolbarRight = null;
    target.imgThree = null;
    target.ivCode = null;
    target.btnAuthNext = null;

    btnAuthNextView.setOnClickListener(null);
    btnAuthNextView = null;
  }
}
