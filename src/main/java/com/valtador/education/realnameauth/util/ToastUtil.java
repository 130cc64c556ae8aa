package com.valtador.education.realnameauth.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** Shows msg in a short toast. */
    public static void showErrorWithToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
