package unnamed;

import android.os.Bundle;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

import rx.Observable;

/**
 * Picks shows from a list; the count of picked shows goes out on getEvents.
 */
public interface ShowSelector {
    /** onAction event: the picks are confirmed. */
    int ACTION_DONE = 1;

    boolean isSelected(DisplayItem item);

    int getSelectedCount();

    void setSelected(DisplayItem show, boolean isSelected);

    void onAction(int event, Bundle bundle);

    Observable<Bundle> getEvents();
}
