package unnamed;

import android.view.View;

/**
 * What the search screen's controls do.
 */
public interface SearchActions {
    void search(String text, int from);

    void onClearClick(View clearButton);

    void onBackClick(View backButton);
}
