/*
 * ButterKnife binding for AuthFaceEnterActivity: it looks up five views by id and stores them in
 * the activity's fields, and unbind nulls them again; no click listeners are attached.
 */
package com.valtador.education.realnameauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtador.education.R;
import com.valtador.education.realnameauth.view.CameraSurfaceView;

public class AuthFaceEnterActivity_ViewBinding implements Unbinder {
  private AuthFaceEnterActivity target;

  @UiThread
  public AuthFaceEnterActivity_ViewBinding(AuthFaceEnterActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthFaceEnterActivity_ViewBinding(AuthFaceEnterActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    target.photoImg = Utils.findRequiredViewAsType(source, R.id.photoimg, "field 'photoImg'", ImageView.class);
    // Required lookups throw if the id is missing or the view has another type, so the layout must
    // contain a CameraSurfaceView with this id.
    target.cameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraSurfaceView, "field 'cameraSurfaceView'", CameraSurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthFaceEnterActivity target = this.target;
    // Clearing target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.toolbarRight = null;
    target.photoImg = null;
    target.cameraSurfaceView = null;
  }
}
