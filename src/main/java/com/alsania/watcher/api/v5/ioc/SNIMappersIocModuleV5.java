/*
 * Dagger module that binds VideoListMapper, ContainerListRequest and ContainerListMapper to their
 * SNI versions. The module is built with an API version, a brand and a device class, and hands
 * these to both mappers it creates. It overrides earlier bindings and expects FacetQueryBuilder
 * from another module.
 */
package com.alsania.watcher.api.v5.ioc;

import com.torlator.awe.api.mapper.ContainerListMapper;
import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.api.mapper.VideoListMapper;
import com.torlator.awe.api.v5.mapper.ContainerListMapperV5;
import com.torlator.awe.data.request.ContainerListRequest;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.ioc.IocModule;
import com.alsania.watcher.api.v5.mapper.SNIVideoListMapperV5;
import com.alsania.watcher.ui.shows.SNIContainerListMapperV5;
import com.alsania.watcher.ui.shows.SNIContainerListRequest;

import dagger.Provides;

/**
 * V5 specific mappers
 */
@dagger.Module(complete = false, library = true, overrides = true, 
	injects = {VideoListMapper.class, ContainerListMapperV5.class, ContainerListRequest.class})
public class SNIMappersIocModuleV5 implements IocModule {

	private String mApiVersion;
	private String mBrand;
	// Only its toString form reaches the mappers, and only when a mapper is provided, so a null
	// here fails at that point rather than in the constructor.
	private DeviceClass mDeviceClass;

	public SNIMappersIocModuleV5(String apiVersion, String brand, DeviceClass deviceClass) {
		mApiVersion = apiVersion;
		mBrand = brand;
		mDeviceClass = deviceClass;
	}

	@Provides
	public VideoListMapper provideVideoListMapper(FacetQueryBuilder facetQueryBuilder) {
		// The video and container mappers get the same three values, so both build requests for
		// the same API version, brand and device.
		return new SNIVideoListMapperV5(mApiVersion, mBrand, mDeviceClass.toString(), facetQueryBuilder);
	}
	
	@Provides
	public ContainerListRequest provideContainerListRequest() {
		// Takes no inputs and returns a new SNIContainerListRequest on each call.
		return new SNIContainerListRequest();
	}
	
	@Provides
	public ContainerListMapper provideContainerListMapper(FacetQueryBuilder facetQueryBuilder) {
		return new SNIContainerListMapperV5(mApiVersion, mBrand, mDeviceClass.toString(), facetQueryBuilder);
	}
	
}
