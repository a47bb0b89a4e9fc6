/*
 * Dagger 1 module that supplies a singleton Preferences named "awe.prefs", built from the
 * application context, and a singleton DevPreferences wrapping it. DevPreferences is enabled only
 * when the build type equals BuildType.DEBUG. BuildConfiguration is bound elsewhere, which is why
 * complete is false.
 */
package com.torlator.awe.prefs.ioc;

import android.content.Context;

import com.torlator.awe.build.BuildConfiguration;
import com.torlator.awe.build.BuildType;
import com.torlator.awe.ioc.IocModule;
import com.torlator.awe.prefs.Preferences;
import com.torlator.awe.prefs.dev.DevPreferences;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(library = true,
        complete = false,
        injects = {
                DevPreferences.class,
                Preferences.class
        })
public class PreferencesIocModule implements IocModule {
    private Context context;

    public static final String PREFS_NAME = "awe.prefs";

    public PreferencesIocModule(Context context) {
        // Keeping the application context stops the singletons from holding a shorter-lived
        // context.
        this.context = context.getApplicationContext();
    }

    @Provides
    @Singleton
    public Preferences providePreferences() {
        return new Preferences(context, PREFS_NAME);
    }

    @Provides
    @Singleton
    public DevPreferences provideDevPreferences(Preferences prefs, BuildConfiguration build) {
        // equals is called on the build type, so a null build type throws.
        return new DevPreferences(prefs).setEnabled(build.getBuildType().equals(BuildType.DEBUG));
    }
}
