// Stand-in for the JPush SDK's JPushInterface: no push service; init, alias and stop/resume are recorded in the public static fields.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static boolean debugMode, initialized, pushStopped;
    public static String alias;
    public static int lastSequence;

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static void init(Context context) { initialized = true; }

    public static void setAlias(Context context, int sequence, String newAlias) {
        lastSequence = sequence;
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        lastSequence = sequence;
        alias = null;
    }

    public static void stopPush(Context context) { pushStopped = true; }

    public static void resumePush(Context context) { pushStopped = false; }
}
