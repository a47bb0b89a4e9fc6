package com.alsania.watcher.ioc;

import android.content.Context;

import com.torlator.awe.ioc.IocModule;
import com.torlator.aweref.view.share.ShareableIocModule;
import com.torlator.aweref.view.share.builder.ShareIntentBuilder;
import com.alsania.watcher.share.builder.SNIVideoShareIntentBuilder;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the share intent builders of ShareableIocModule: videos are shared with the SNI text
 * (series and episode title), everything else Shareable as its share URL.
 */
@Module(
        overrides = true,
        library = true
)
public class SNIShareableIocModule implements IocModule {

    private final Context mApplicationContext;

    public SNIShareableIocModule(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    @Provides
    public List<ShareIntentBuilder> provideShareIntentBuilders() {
        // The first builder that accepts the object builds the intent, so the video builder
        // comes first.
        List<ShareIntentBuilder> builders = new ArrayList<ShareIntentBuilder>();
        builders.add(new SNIVideoShareIntentBuilder());
        builders.add(new ShareableIocModule.ShareableIntentBuilder(mApplicationContext));
        return builders;
    }
}
