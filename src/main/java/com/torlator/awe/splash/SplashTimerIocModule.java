/*
 * Binds SplashTimerConfig to a new DefaultSplashTimerConfig on each request; the module is
 * complete, so it needs no other module's bindings.
 */
package com.torlator.awe.splash;

import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

@Module(
        complete = true,
        injects = SplashTimerConfig.class,
        library = false
)
public class SplashTimerIocModule implements IocModule {

    @Provides
    public SplashTimerConfig provideSplashTimerConfig() {
        return new DefaultSplashTimerConfig();
    }
}
