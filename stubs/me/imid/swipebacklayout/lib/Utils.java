// Stand-in for SwipeBackLayout: window translucency switch (a no-op here; the window background is already transparent).
package me.imid.swipebacklayout.lib;

import android.app.Activity;

public class Utils {

    public static void convertActivityToTranslucent(Activity activity) {
    }
}
