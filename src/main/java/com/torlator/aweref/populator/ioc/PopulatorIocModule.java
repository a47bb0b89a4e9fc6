/*
 * Builds the two populator types around the Context passed in at construction. VideoPopulator also
 * takes an AssetHelper that is bound in another module, which is why complete is false.
 */
package com.torlator.aweref.populator.ioc;

import android.content.Context;

import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.awe.ioc.IocModule;
import com.torlator.aweref.populator.SearchVideoPopulator;
import com.torlator.aweref.populator.VideoPopulator;

import dagger.Module;
import dagger.Provides;

@Module(
        library = true,
        complete = false,
        injects = {
                SearchVideoPopulator.class,
                VideoPopulator.class
        }
)
public class PopulatorIocModule implements IocModule {

    // Every object this module provides shares this one Context.
    private Context mContext;

    public PopulatorIocModule(Context context) {
        mContext = context;
    }

    @Provides
    public SearchVideoPopulator provideSearchVideoPopulator() {
        return new SearchVideoPopulator(mContext);
    }

    @Provides
    public VideoPopulator provideVideoPopulator(AssetHelper assetHelper) {
        return new VideoPopulator(mContext, assetHelper);
    }

}
