/*
 * Supplies the GatingConfig given at construction to the Dagger graph, for example a
 * DefaultGatingConfig that reports gating as disabled.
 */
package com.torlator.awe.gating;

import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

/**
 * Ioc module to provide config for gating.
 */
@Module(injects = GatingConfig.class)
public class GatingConfigIocModule implements IocModule {

    private GatingConfig mGatingConfig;

    public GatingConfigIocModule(GatingConfig gatingConfig) {
        mGatingConfig = gatingConfig;
    }

    @Provides
    public GatingConfig provideGatingConfig() {
        return mGatingConfig;
    }
}
