/*
 * Ties a loading dialog to an OkGo request. The dialog is built once in the constructor, shown in
 * onStart and dismissed in onFinish, so subclasses only handle the response.
 */
package com.valtador.education.realnameauth.util.callback;

import android.app.Activity;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;
import com.valtador.education.widget.dialog_tip.TipLoadDialog;

/**
 * A String callback that shows the loading dialog from the start of the request to its end.
 */
public abstract class StringDialogCallback extends StringCallback {

    private final Activity activity;
    private final TipLoadDialog dialog;

    public StringDialogCallback(Activity activity) {
        this.activity = activity;
        dialog = new TipLoadDialog(activity).setShadowTheme().setMsgAndType("请求网络中...", 5);
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // The dialog is not shown over a finishing activity. onFinish then finds it not showing
        // and leaves it alone.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
