package unnamed;

/**
 * Provides the user's session info.
 */
public class UserModule {
    public UserModule() {
    }

    SessionInfo provideSessionInfo() {
        return new SessionInfo();
    }
}
