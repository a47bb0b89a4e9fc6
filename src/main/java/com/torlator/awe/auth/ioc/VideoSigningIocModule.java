package com.torlator.awe.auth.ioc;

import android.content.Context;

import com.torlator.awe.auth.UrlTokenizer;
import com.torlator.awe.auth.theplatform.ThePlatformUrlTokenizer;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the UrlTokenizer that the VideoSigningManager uses to sign video URLs: the one that
 * tokenizes through ThePlatformTokenizationService.
 */
@Module(
        injects = {
                UrlTokenizer.class
        },
        library = true
)
public class VideoSigningIocModule implements IocModule {

    private final Context mApplicationContext;

    public VideoSigningIocModule(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    /**
     * A singleton: the tokenizer registers a broadcast receiver when it is built.
     */
    @Provides
    @Singleton
    public UrlTokenizer provideUrlTokenizer() {
        return new ThePlatformUrlTokenizer(mApplicationContext);
    }
}
