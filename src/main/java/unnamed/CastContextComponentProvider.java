/*
 * Keeps the module and makes a new CastContextComponent on each get(), so callers do not share
 * instances.
 */
package unnamed;

/**
 * Makes the CastContextComponent.
 */
public class CastContextComponentProvider {
    private final CastContextModule module;

    CastContextComponentProvider(CastContextModule module) {
        this.module = module;
    }

    public CastContextComponent get() {
        return new CastContextComponent(module);
    }
}
