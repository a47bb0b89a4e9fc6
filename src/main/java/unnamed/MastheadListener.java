package unnamed;

/**
 * Hears about the masthead's pages.
 */
public interface MastheadListener {
    /**
     * The page at this index of the masthead's items has nothing to show.
     */
    void onEmptyPage(int index);
}
