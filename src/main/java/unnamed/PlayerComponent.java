/*
 * Holds the Application taken from the application component and a session helper the player
 * module makes once, both fixed at construction. Its package-private constructor is reached
 * through PlayerComponentBuilder's provider.
 */
package unnamed;

import android.app.Application;

/**
 * What the players share: the application and the player's session helper.
 */
public class PlayerComponent {
    private final Application application;
    private final SessionHelper sessionHelper;

    PlayerComponent(ApplicationComponent applicationComponent, PlayerModule module) {
        application = applicationComponent.getApplication();
        sessionHelper = module.provideSessionHelper();
    }

    public Application getApplication() {
        return application;
    }

    public SessionHelper getSessionHelper() {
        return sessionHelper;
    }
}
