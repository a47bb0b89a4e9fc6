package unnamed;

/**
 * A masthead that drops the pages its listener reports as empty.
 */
public interface MastheadPageListener extends MastheadListener {
}
