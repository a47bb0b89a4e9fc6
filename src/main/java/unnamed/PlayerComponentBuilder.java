/*
 * Collects an application component and a player module, and refuses to build until both are set.
 * It then hands them to a PlayerComponentProvider. Each get() on that provider constructs a fresh
 * PlayerComponent, and so asks the module for a new session helper each time.
 */
package unnamed;

/**
 * Builds the player component on the application component.
 */
public final class PlayerComponentBuilder {
    private ApplicationComponent applicationComponent;
    private PlayerModule playerModule;

    private PlayerComponentBuilder() {
    }

    public static PlayerComponentBuilder builder() {
        return new PlayerComponentBuilder();
    }

    public PlayerComponentBuilder applicationComponent(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
        return this;
    }

    public PlayerComponentBuilder playerModule(PlayerModule playerModule) {
        this.playerModule = playerModule;
        return this;
    }

    public PlayerComponentProvider build() {
        // A missing part fails here, at build time, rather than later inside get().
        if (applicationComponent == null || playerModule == null) {
            throw new IllegalStateException("ApplicationComponent and PlayerModule must be set");
        }
        return new PlayerComponentProvider(applicationComponent, playerModule);
    }

    /**
     * Makes the PlayerComponent.
     */
    public static final class PlayerComponentProvider {
        private final ApplicationComponent applicationComponent;
        private final PlayerModule playerModule;

        PlayerComponentProvider(ApplicationComponent applicationComponent, PlayerModule playerModule) {
            this.applicationComponent = applicationComponent;
            this.playerModule = playerModule;
        }

        /**
         * Nothing is cached: two calls give two components, each with its own session helper.
         */
        public PlayerComponent get() {
            return new PlayerComponent(applicationComponent, playerModule);
        }
    }
}
