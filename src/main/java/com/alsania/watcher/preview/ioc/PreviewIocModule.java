/*
 * Dagger module that stores a context and a page size. Whenever PreviewIocModulePlus is requested,
 * it supplies them to a new DefaultPreviewIocModulePlus.
 */
package com.alsania.watcher.preview.ioc;

import android.content.Context;

import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = { PreviewIocModulePlus.class }
)
public class PreviewIocModule implements IocModule {

    private Context mContext;
    private int mItemsPerPage;

    public PreviewIocModule(Context context, int itemsPerPage) {
        mContext = context;
        mItemsPerPage = itemsPerPage;
    }

    @Provides
    public PreviewIocModulePlus providePreviewIocModule() {
        return new DefaultPreviewIocModulePlus(mContext, mItemsPerPage);
    }
}
