/*
 * Dagger module that supplies a deep-link extractor, a deep-link intent builder helper made from
 * the app config's home activity, and a factory wrapping that helper. library = true and complete
 * = false let the graph accept it with unused bindings and with AppConfig supplied by another
 * module. Each @Provides method returns a new object on every call.
 */
package com.torlator.aweref.deeplink.ioc;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.deeplink.AuthoritylessDeepLinkExtractor;
import com.torlator.awe.deeplink.DeepLinkExtractor;
import com.torlator.awe.deeplink.DeepLinkFactory;
import com.torlator.awe.ioc.IocModule;
import com.torlator.aweref.deeplink.DeepLinkIntentBuilderHelper;
import com.torlator.aweref.deeplink.DefaultDeepLinkFactory;

import dagger.Provides;

@dagger.Module(
        injects = {
                DeepLinkExtractor.class,
                DeepLinkFactory.class,
                DeepLinkIntentBuilderHelper.class
        },
        library = true,
        complete = false
)
public class DefaultDeepLinkIocModule implements IocModule {

    @Provides
    public DeepLinkExtractor provideDeepLinkExtractor() {
        return new AuthoritylessDeepLinkExtractor();
    }

    @Provides
    public DeepLinkIntentBuilderHelper provideBuilderHelper(AppConfig appConfig) {
        return new DeepLinkIntentBuilderHelper(appConfig.getHomeActivity());
    }

    @Provides
    public DeepLinkFactory provideDeepLinkFactory(DeepLinkIntentBuilderHelper deepLinkIntentBuilderHelper) {
        return new DefaultDeepLinkFactory(deepLinkIntentBuilderHelper);
    }
}
