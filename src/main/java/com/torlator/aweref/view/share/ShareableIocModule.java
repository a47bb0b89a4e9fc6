package com.torlator.aweref.view.share;

import android.content.Context;
import android.content.Intent;

import com.torlator.awe.ioc.IocModule;
import com.torlator.awe.share.Shareable;
import com.torlator.aweref.R;
import com.torlator.aweref.view.share.builder.ShareIntentBuilder;
import com.torlator.aweref.view.share.filter.ShareIntentBlocker;
import com.torlator.aweref.view.share.prioritizer.ShareIntentPrioritizer;
import com.torlator.aweref.view.share.processor.ShareIntentProcessor;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides the AweShareManager and the share intent builders it asks. By default anything
 * {@link Shareable} (assets and the application) is shared as its share URL. Brands change what is
 * shared by overriding the builder list.
 */
@Module(
        injects = {
                AweShareManager.class
        },
        library = true
)
public class ShareableIocModule implements IocModule {

    private final Context mApplicationContext;

    public ShareableIocModule(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    @Provides
    public AweShareManager provideAweShareManager(List<ShareIntentBuilder> shareIntentBuilders) {
        // No targets are blocked, prioritized or specially processed.
        return new AweShareManager(shareIntentBuilders,
                Collections.<ShareIntentBlocker>emptyList(),
                Collections.<ShareIntentPrioritizer>emptyList(),
                Collections.<ShareIntentProcessor>emptyList());
    }

    @Provides
    public List<ShareIntentBuilder> provideShareIntentBuilders() {
        List<ShareIntentBuilder> builders = new ArrayList<ShareIntentBuilder>();
        builders.add(new ShareableIntentBuilder(mApplicationContext));
        return builders;
    }

    /**
     * Shares a {@link Shareable} as plain text holding its share URL, with the app name as subject.
     */
    public static class ShareableIntentBuilder implements ShareIntentBuilder {

        private final Context mContext;

        public ShareableIntentBuilder(Context context) {
            mContext = context;
        }

        @Override
        public boolean canBuild(Object objectToShare) {
            return objectToShare instanceof Shareable;
        }

        @Override
        public Intent buildShareIntent(Context context, Object objectToShare, Object shareObjectMeta) {
            Shareable shareable = (Shareable) objectToShare;

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareable.getShareUrl());
            return sendIntent;
        }
    }
}
