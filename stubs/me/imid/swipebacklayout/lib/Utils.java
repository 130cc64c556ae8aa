// Stand-in for SwipeBackLayout Utils: makes the activity's window translucent where the platform allows it.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity.setTranslucent(true);
    }
}
