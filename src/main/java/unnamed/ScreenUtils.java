/*
 * Returns the display width in pixels, read from the context's resources on each call.
 */
package unnamed;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
