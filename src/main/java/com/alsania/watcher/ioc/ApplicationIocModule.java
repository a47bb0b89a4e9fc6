package com.alsania.watcher.ioc;

import android.content.Context;
import android.content.res.Resources;

import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the application Context and its Resources for the modules that take them as provider
 * arguments (ComscoreIocModule, ScrippsDatabaseIocModule).
 */
@Module(
        injects = {
                Context.class,
                Resources.class
        },
        library = true
)
public class ApplicationIocModule implements IocModule {

    private final Context mApplicationContext;

    public ApplicationIocModule(Context context) {
        // Only the application context is kept, so no activity is held by the graph.
        mApplicationContext = context.getApplicationContext();
    }

    @Provides
    public Context provideContext() {
        return mApplicationContext;
    }

    @Provides
    public Resources provideResources() {
        return mApplicationContext.getResources();
    }
}
