/*
 * Overrides the legacy database helper binding with ScrippsLegacyDatabaseHelper, built from an
 * Android Context that another module must provide, since this module is marked incomplete.
 */
package com.alsania.watcher.ioc;

import android.content.Context;

import com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper;
import com.torlator.awe.ioc.IocModule;
import com.alsania.watcher.database.ScrippsLegacyDatabaseHelper;

import dagger.Provides;

/**
 * {@link com.torlator.awe.ioc.IocModule} used to inject {@link com.alsania.watcher.database.ScrippsLegacyDatabaseHelper}
 */
@dagger.Module(
        complete = false,
        overrides = true,
        injects = {
                LegacyDatabaseHelper.class
        }
)
public class ScrippsDatabaseIocModule implements IocModule {

    @Provides
    public LegacyDatabaseHelper provideLegacyDatabaseHelper(Context context) {
        // Not scoped as a singleton, so every injection of the helper constructs a new instance
        // with the given context.
        return new ScrippsLegacyDatabaseHelper(context);
    }
}
