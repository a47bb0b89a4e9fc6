package unnamed;

/**
 * Remembers the screen the user is on, by name.
 */
public class NavigationManager {
    private String currentScreen;

    public NavigationManager() {
    }

    public synchronized void setCurrentScreen(String screen) {
        currentScreen = screen;
    }

    public synchronized String getCurrentScreen() {
        return currentScreen;
    }
}
