/*
 * Stores one RemotePlayerModule through a chained setter and passes it to a new
 * RemotePlayerComponentProvider in build(). If build() is called before a module is set, it fails
 * at once instead of handing out a provider with a null module.
 */
package unnamed;

/**
 * Builds the RemotePlayerComponentProvider from its module.
 */
public final class RemotePlayerComponentBuilder {
    private RemotePlayerModule remotePlayerModule;

    private RemotePlayerComponentBuilder() {
    }

    public static RemotePlayerComponentBuilder builder() {
        return new RemotePlayerComponentBuilder();
    }

    /**
     * Returns this so calls can be chained; a later call replaces the earlier module, and passing
     * null leaves the builder unable to build.
     */
    public RemotePlayerComponentBuilder remotePlayerModule(RemotePlayerModule remotePlayerModule) {
        this.remotePlayerModule = remotePlayerModule;
        return this;
    }

    public RemotePlayerComponentProvider build() {
        if (remotePlayerModule == null) {
            throw new IllegalStateException("RemotePlayerModule must be set");
        }
        return new RemotePlayerComponentProvider(remotePlayerModule);
    }
}
