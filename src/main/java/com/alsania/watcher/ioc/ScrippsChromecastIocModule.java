/*
 * Overrides the chromecast library's showcase activity binder with a default binder built with a
 * two-second value.
 */
package com.alsania.watcher.ioc;

import com.torlator.awe.ioc.IocModule;
import com.torlator.aweref.cast.ui.DefaultShowcaseActivityBinder;
import com.torlator.aweref.cast.ui.ShowcaseActivityBinder;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

/**
 * Scripps customizations for the chromecast library
 */
@dagger.Module(
        library = false,
        complete = true,
        overrides = true,
        injects = {
                ShowcaseActivityBinder.class
        }
)
public class ScrippsChromecastIocModule implements IocModule {

    @Provides
    public ShowcaseActivityBinder provideShowcaseActivityBinder() {
        // TimeUnit converts 2 seconds to 2000 milliseconds, the value passed to the binder's
        // constructor.
        return new DefaultShowcaseActivityBinder(TimeUnit.SECONDS.toMillis(2));
    }

}
