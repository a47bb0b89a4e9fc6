package unnamed;

/**
 * Provides the player's session helper.
 */
public class PlayerModule {
    public PlayerModule() {
    }

    SessionHelper provideSessionHelper() {
        return new SessionHelper();
    }
}
