/*
 * Dagger module that binds VideoApiAdapter to SNIVideoApiAdapterV5, passing in the video-type enum
 * class given when the module is built. It is marked incomplete because ImageTypeFactory and
 * SnipeIdFactory must come from other modules. It is also marked overriding so this binding can
 * replace one already in the graph.
 */
package com.alsania.watcher.api.v5.ioc;

import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.mapper.SnipeIdFactory;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.ioc.IocModule;
import com.alsania.watcher.api.v5.adapter.asset.SNIVideoApiAdapterV5;

import dagger.Provides;

/**
 * IoC Module for V5 assets API components
 */
@dagger.Module(complete = false, library = true, overrides = true, injects = {VideoApiAdapter.class})
public class SNIAssetsApiIocModuleV5 implements IocModule {
	
	// Held for the module's lifetime and shared by every adapter it provides.
	private Class<? extends VideoType> mVideoTypeEnum;

	public SNIAssetsApiIocModuleV5(Class<? extends VideoType> videoTypeEnum) {
		mVideoTypeEnum = videoTypeEnum;
	}

	@Provides
	public VideoApiAdapter provideVideoApiAdapter(ImageTypeFactory imageTypeFactory,
			SnipeIdFactory snipeIdFactory) {
		// Each call builds a new adapter; the enum class is passed through unchecked, so a null
		// here reaches the adapter's superclass.
		return new SNIVideoApiAdapterV5(mVideoTypeEnum, imageTypeFactory, snipeIdFactory);
	}
	
}
