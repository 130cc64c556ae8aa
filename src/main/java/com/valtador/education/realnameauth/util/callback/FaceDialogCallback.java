package com.valtador.education.realnameauth.util.callback;

import android.app.Activity;

/**
 * The callback of the face comparison; it behaves as StringDialogCallback.
 */
public abstract class FaceDialogCallback extends StringDialogCallback {

    public FaceDialogCallback(Activity activity) {
        super(activity);
    }
}
