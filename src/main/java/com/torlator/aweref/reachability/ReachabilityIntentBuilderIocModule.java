/*
 * Binds ReachabilityIntentBuilder to DefaultReachabilityIntentBuilder, giving a new instance per
 * request. Because it needs nothing else, the module is complete.
 */
package com.torlator.aweref.reachability;

import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

@Module(
        library = true,
        complete= true,
        injects= ReachabilityIntentBuilder.class
)
public class ReachabilityIntentBuilderIocModule implements IocModule {

    @Provides
    public ReachabilityIntentBuilder provideReachabilityIntentBuilder(){
        return new DefaultReachabilityIntentBuilder();
    }
}
