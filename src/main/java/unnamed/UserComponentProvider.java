/*
 * Creates one SessionInfo through the module at construction and returns that same instance every
 * time it is asked.
 */
package unnamed;

/**
 * Holds the user's SessionInfo.
 */
public class UserComponentProvider {
    private final SessionInfo sessionInfo;

    UserComponentProvider(UserModule module) {
        sessionInfo = module.provideSessionInfo();
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }
}
