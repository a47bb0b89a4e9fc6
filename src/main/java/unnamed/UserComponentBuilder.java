/*
 * Holds one UserModule from a chained setter and builds a UserComponentProvider from it. build()
 * throws IllegalStateException when no module has been set.
 */
package unnamed;

/**
 * Builds the UserComponentProvider from its module.
 */
public final class UserComponentBuilder {
    private UserModule userModule;

    private UserComponentBuilder() {
    }

    public static UserComponentBuilder builder() {
        return new UserComponentBuilder();
    }

    /**
     * Returns this for chaining; a later call replaces the module.
     */
    public UserComponentBuilder userModule(UserModule userModule) {
        this.userModule = userModule;
        return this;
    }

    public UserComponentProvider build() {
        if (userModule == null) {
            throw new IllegalStateException("UserModule must be set");
        }
        return new UserComponentProvider(userModule);
    }
}
