/*
 * Provides the V5 MVPD API adapters: a single-item adapter built with the image type class given
 * to the constructor, and a list adapter that wraps whichever MvpdApiAdapter the graph supplies,
 * which by default is the one built here. Each call returns a new instance.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.MvpdApiAdapter;
import com.torlator.awe.api.adapter.MvpdListApiAdapter;
import com.torlator.awe.api.v5.adapter.mvpd.adobepass.AdobePassMvpdApiAdapterV5;
import com.torlator.awe.api.v5.adapter.mvpd.adobepass.AdobePassMvpdListApiAdapterV5;
import com.torlator.awe.data.entity.mvpd.MvpdImageType;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

@Module(injects = {MvpdApiAdapter.class, MvpdListApiAdapter.class}, complete = false, library = true)
public class MvpdApiIocModuleV5 implements IocModule {
	
	private Class<? extends MvpdImageType> mImageTypeEnum;

	public MvpdApiIocModuleV5(Class<? extends MvpdImageType> imageTypeEnum) {
		mImageTypeEnum = imageTypeEnum;
	}
	
	@Provides
	public MvpdApiAdapter provideMvpdApiAdapter(){
		return new AdobePassMvpdApiAdapterV5(mImageTypeEnum);
	}

	@Provides
	public MvpdListApiAdapter provideMvpdListApiAdapter(MvpdApiAdapter mvpdApiAdapter){
		return new AdobePassMvpdListApiAdapterV5(mvpdApiAdapter);
	}
	
}
