package unnamed;

import android.content.Context;

/**
 * Provides the application context to the session's helpers.
 */
public class ContextModule {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    Context provideContext() {
        return context;
    }
}
