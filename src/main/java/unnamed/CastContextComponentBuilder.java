/*
 * Gives a CastContextComponentProvider rather than the component itself: build() checks that the
 * module is set, throwing IllegalStateException if not, and the provider later makes components
 * from it.
 */
package unnamed;

/**
 * Builds the CastContextComponentProvider from its module.
 */
public final class CastContextComponentBuilder {
    private CastContextModule castContextModule;

    private CastContextComponentBuilder() {
    }

    public static CastContextComponentBuilder builder() {
        return new CastContextComponentBuilder();
    }

    public CastContextComponentBuilder castContextModule(CastContextModule castContextModule) {
        this.castContextModule = castContextModule;
        return this;
    }

    public CastContextComponentProvider build() {
        if (castContextModule == null) {
            throw new IllegalStateException("CastContextModule must be set");
        }
        return new CastContextComponentProvider(castContextModule);
    }
}
