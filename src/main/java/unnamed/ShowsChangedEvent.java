package unnamed;

/**
 * Posted to the StateStore when the list of shows was replaced.
 */
public class ShowsChangedEvent {
    public ShowsChangedEvent() {
    }
}
