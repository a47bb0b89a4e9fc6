package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.welrevel.watcher.R;

/**
 * Names the screen shown in the main container: the tag its fragment was added under.
 */
public final class ScreenNameProvider {
    private ScreenNameProvider() {
    }

    public static String getScreenName(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentById(R.id.main_container);
        if (fragment == null) {
            return "";
        }
        return fragment.getTag() != null ? fragment.getTag() : fragment.getClass().getSimpleName();
    }
}
