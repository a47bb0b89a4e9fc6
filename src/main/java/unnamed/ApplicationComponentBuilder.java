/*
 * Builds an ApplicationComponent: builder() starts empty, applicationModule sets the module (a
 * later call replaces it), and build() makes a new component from it on each call.
 */
package unnamed;

/**
 * Builds the ApplicationComponent from its module.
 */
public final class ApplicationComponentBuilder {
    private ApplicationModule applicationModule;

    private ApplicationComponentBuilder() {
    }

    public static ApplicationComponentBuilder builder() {
        return new ApplicationComponentBuilder();
    }

    public ApplicationComponentBuilder applicationModule(ApplicationModule applicationModule) {
        this.applicationModule = applicationModule;
        return this;
    }

    public ApplicationComponent build() {
        // Building without a module throws IllegalStateException instead of passing null on.
        if (applicationModule == null) {
            throw new IllegalStateException("ApplicationModule must be set");
        }
        return new ApplicationComponent(applicationModule);
    }
}
