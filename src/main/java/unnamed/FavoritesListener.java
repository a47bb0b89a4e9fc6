package unnamed;

import android.os.Bundle;

/**
 * Hears what happens on the favorites list: EVENT_SELECTED with the show tapped, EVENT_ALL_REMOVED
 * when no favorite is left.
 */
public interface FavoritesListener {
    int EVENT_SELECTED = 1;
    int EVENT_ALL_REMOVED = 6;

    void onEvent(Object item, int event, Bundle args);
}
