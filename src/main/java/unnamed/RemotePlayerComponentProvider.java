package unnamed;

/**
 * Makes the remote player context; get() fails with RemotePlayerException when it can't be set up.
 */
public class RemotePlayerComponentProvider {
    private final RemotePlayerModule module;

    RemotePlayerComponentProvider(RemotePlayerModule module) {
        this.module = module;
    }

    public CastManager get() throws RemotePlayerException {
        return module.provideCastManager();
    }
}
