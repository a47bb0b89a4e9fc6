/*
 * Builds an ApiComponent: builder() gives an empty builder, apiConfigModule sets the one module it
 * needs, and build() passes that module to the component's constructor.
 */
package unnamed;

/**
 * Builds the ApiComponent from its module.
 */
public final class ApiComponentBuilder {
    private ApiConfigModule apiConfigModule;

    private ApiComponentBuilder() {
    }

    public static ApiComponentBuilder builder() {
        return new ApiComponentBuilder();
    }

    public ApiComponentBuilder apiConfigModule(ApiConfigModule apiConfigModule) {
        this.apiConfigModule = apiConfigModule;
        return this;
    }

    public ApiComponent build() {
        // Without a module, build() throws IllegalStateException rather than handing null to the
        // component.
        if (apiConfigModule == null) {
            throw new IllegalStateException("ApiConfigModule must be set");
        }
        return new ApiComponent(apiConfigModule);
    }
}
