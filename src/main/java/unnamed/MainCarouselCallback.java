package unnamed;

/**
 * Told when a carousel has requested all its pages; empty is true when none of them had items.
 */
public interface MainCarouselCallback {
    void onExhausted(boolean empty);
}
