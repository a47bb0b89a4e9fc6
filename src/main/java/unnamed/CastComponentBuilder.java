/*
 * Builds a CastComponent: builder() starts empty, applicationComponent sets the component it is
 * built on, and build() passes that to the CastComponent constructor.
 */
package unnamed;

/**
 * Builds the CastComponent on the application component.
 */
public final class CastComponentBuilder {
    private ApplicationComponent applicationComponent;

    private CastComponentBuilder() {
    }

    public static CastComponentBuilder builder() {
        return new CastComponentBuilder();
    }

    public CastComponentBuilder applicationComponent(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
        return this;
    }

    public CastComponent build() {
        // Building without an application component throws IllegalStateException.
        if (applicationComponent == null) {
            throw new IllegalStateException("ApplicationComponent must be set");
        }
        return new CastComponent(applicationComponent);
    }
}
