/*
 * ButterKnife binding for AuthIDCardActivity_new. It looks up the toolbar, the name and number
 * text views, the front and back card areas with their images, and the auth button, and stores
 * them in the activity's fields. Clicks from the two card areas and the button all go to the one
 * onViewClicked(View) method. unbind clears every field and listener and may run only once.
 */
package com.valtador.education.realnameauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtador.education.R;

public class AuthIDCardActivity_new_ViewBinding implements Unbinder {
  private AuthIDCardActivity_new target;

  private View layoutFrontCardView;
  private View layoutBackCardView;
  private View btnAuthView;

  @UiThread
  public AuthIDCardActivity_new_ViewBinding(AuthIDCardActivity_new target) {
    // Uses the decor view so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthIDCardActivity_new_ViewBinding(final AuthIDCardActivity_new target, View source) {
    this.target = target;

    View view;
    // The title id comes from the support library's R class, not the app's, so the layout must use
    // that id for this TextView.
    target.title = Utils.findRequiredViewAsType(source, android.support.v4.R.id.title, "field 'title'", TextView.class);
    target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_Img, "field 'rightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgThree'", ImageView.class);
    // The name and number fields are bound as TextView, so any TextView subclass in the layout
    // satisfies the cast.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et__user_name, "field 'etUserName'", TextView.class);
    target.etUserNo = Utils.findRequiredViewAsType(source, R.id.et_user_no, "field 'etUserNo'", TextView.class);
    target.showFrontLayout = Utils.findRequiredViewAsType(source, R.id.show_front_layout, "field 'showFrontLayout'", LinearLayout.class);
    target.frontImg = Utils.findRequiredViewAsType(source, R.id.front_img, "field 'frontImg'", ImageView.class);
    // Each clickable view is looked up once, cast to its type, saved for unbind and given a
    // listener; all three pass the clicked view along, so onViewClicked must branch on its id.
    view = Utils.findRequiredView(source, R.id.layout_front_card, "field 'layoutFrontCard' and method 'onViewClicked'");
    target.layoutFrontCard = Utils.castView(view, R.id.layout_front_card, "field 'layoutFrontCard'", RelativeLayout.class);
    // Kept only so unbind can detach the listener.
    layoutFrontCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.showBackLayout = Utils.findRequiredViewAsType(source, R.id.show_back_layout, "field 'showBackLayout'", LinearLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_back_card, "field 'layoutBackCard' and method 'onViewClicked'");
    target.layoutBackCard = Utils.castView(view, R.id.layout_back_card, "field 'layoutBackCard'", RelativeLayout.class);
    layoutBackCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auth, "field 'btnAuth' and method 'onViewClicked'");
    target.btnAuth = Utils.castView(view, R.id.btn_auth, "field 'btnAuth'", Button.class);
    btnAuthView = view;
    // As with the card areas, the button's debouncing listener ignores taps that come before the
    // previous one has been handled.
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
    AuthIDCardActivity_new target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.title = null;
    target.menuText = null;
    target.rightImg = null;
    target.toolbar = null;
    target.imgThree = null;
    target.etUserName = null;
    target.etUserNo = null;
    target.showFrontLayout = null;
    target.frontImg = null;
    target.layoutFrontCard = null;
    target.showBackLayout = null;
    target.backImg = null;
    target.layoutBackCard = null;
    target.btnAuth = null;

    // Listeners are removed through the saved views, since the activity's own fields are already
    // null at this point.
    layoutFrontCardView.setOnClickListener(null);
    layoutFrontCardView = null;
    layoutBackCardView.setOnClickListener(null);
    layoutBackCardView = null;
    btnAuthView.setOnClickListener(null);
    btnAuthView = null;
  }
}
