/*
 * The constructor builds one AuthManager from the module's context. It then hands that same
 * instance to the AuthHelper and the MvpdManager, so all three work on one sign-in state.
 */
package unnamed;

import com.dallenor.watch.activity.VideoPlayerActivity;

/**
 * The TV-provider session: its AuthManager, AuthHelper and MvpdManager.
 */
public class SessionComponent {
    private final AuthManager authManager;
    private final AuthHelper authHelper;
    private final MvpdManager mvpdManager;

    SessionComponent(ContextModule module) {
        // The AuthManager must be created first because the other two are built from it.
        authManager = new AuthManager(module.provideContext());
        authHelper = new AuthHelper(authManager);
        mvpdManager = new MvpdManager(authManager);
    }

    public AuthManager getAuthManager() {
        return authManager;
    }

    public AuthHelper getAuthHelper() {
        return authHelper;
    }

    public MvpdManager getMvpdManager() {
        return mvpdManager;
    }

    /**
     * Sets the activity's field directly to this component's single MvpdManager.
     */
    public void inject(VideoPlayerActivity activity) {
        activity.mvpdManager = mvpdManager;
    }
}
