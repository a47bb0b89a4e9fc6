package unnamed;

import com.dallenor.watch.model.database.DBSearchTerm;

/**
 * Keeps the last search term the user sent.
 */
public class SearchComponent {
    private final DBSearchTerm lastSearch = new DBSearchTerm();

    public synchronized void saveSearch(String term) {
        lastSearch.setLastSearchTerm(term);
    }

    public synchronized String getLastSearchTerm() {
        return lastSearch.getLastSearchTerm();
    }
}
