/*
 * Holds one ContextModule from a chained setter and builds a SessionComponent from it. build()
 * throws IllegalStateException when no module has been set.
 */
package unnamed;

/**
 * Builds the SessionComponent from its module.
 */
public final class SessionComponentBuilder {
    private ContextModule contextModule;

    private SessionComponentBuilder() {
    }

    public static SessionComponentBuilder builder() {
        return new SessionComponentBuilder();
    }

    /**
     * Returns this for chaining; calling it again replaces the module.
     */
    public SessionComponentBuilder contextModule(ContextModule contextModule) {
        this.contextModule = contextModule;
        return this;
    }

    public SessionComponent build() {
        if (contextModule == null) {
            throw new IllegalStateException("ContextModule must be set");
        }
        return new SessionComponent(contextModule);
    }
}
