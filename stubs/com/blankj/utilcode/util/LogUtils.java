// Stand-in for Blankj utilcode 1.x LogUtils: debug-logs its arguments.
package com.blankj.utilcode.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    public static void d(Object... contents) { Log.d("LogUtils", TextUtils.join(" ", contents)); }
}
