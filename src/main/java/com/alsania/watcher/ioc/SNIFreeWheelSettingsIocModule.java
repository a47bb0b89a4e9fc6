/*
 * Supplies FreeWheel.Settings by returning the SNIFreeWheelSettings singleton after refreshing it
 * from the feed config. overrides = true lets this binding replace any other binding for that key.
 */
package com.alsania.watcher.ioc;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.freewheel.FreeWheel;
import com.torlator.awe.ioc.IocModule;
import com.alsania.watcher.freewheel.SNIFreeWheelSettings;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = FreeWheel.Settings.class,
        overrides = true,
        library = true,
        complete = false
)
public class SNIFreeWheelSettingsIocModule implements IocModule {

    @Provides
    public FreeWheel.Settings provideFreeWheelSettings(FeedConfig aweConfig, AppConfig appConfig) {
        SNIFreeWheelSettings settings = SNIFreeWheelSettings.getInstance();
        settings.setConfig(aweConfig, appConfig);

        return settings;
    }
}
