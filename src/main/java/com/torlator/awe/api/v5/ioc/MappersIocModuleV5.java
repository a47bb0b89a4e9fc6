/*
 * Supplies the mapper implementations bound to the shared mapper interfaces, configured with an
 * API version, a brand and a device class that are fixed when the module is built. Each provider
 * creates a new instance on every call. Only the container-list and video-list mappers take an
 * argument, a FacetQueryBuilder that is injected from this module's own provideFacetQueryBuilder.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.mapper.ContainerListMapper;
import com.torlator.awe.api.mapper.ContainerMapper;
import com.torlator.awe.api.mapper.FacetListMapper;
import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.api.mapper.LowerThirdMapper;
import com.torlator.awe.api.mapper.MvpdMapper;
import com.torlator.awe.api.mapper.ScheduleMapper;
import com.torlator.awe.api.mapper.SearchMapper;
import com.torlator.awe.api.mapper.TapeMapper;
import com.torlator.awe.api.mapper.VideoDetailMapper;
import com.torlator.awe.api.mapper.VideoListMapper;
import com.torlator.awe.api.v5.mapper.ContainerListMapperV5;
import com.torlator.awe.api.v5.mapper.ContainerMapperV5;
import com.torlator.awe.api.v5.mapper.FacetListMapperV5;
import com.torlator.awe.api.v5.mapper.FacetQueryBuilderV5;
import com.torlator.awe.api.v5.mapper.LowerThirdMapperV5;
import com.torlator.awe.api.v5.mapper.MvpdMapperV5;
import com.torlator.awe.api.v5.mapper.ScheduleMapperV5;
import com.torlator.awe.api.v5.mapper.SearchMapperV5;
import com.torlator.awe.api.v5.mapper.TapeMapperV5;
import com.torlator.awe.api.v5.mapper.VideoListMapperV5;
import com.torlator.awe.api.v5.mapper.VideoMapperV5;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

/**
 * The injects list names every provided type so that these types can be requested from a graph
 * built with this module. complete = false allows it to sit in a graph next to modules it does not
 * know about. library = true keeps unused providers from failing validation.
 */
@Module(injects = {ContainerMapper.class, ContainerListMapper.class,
		FacetListMapper.class, FacetQueryBuilder.class, LowerThirdMapper.class,
		MvpdMapper.class, TapeMapper.class, SearchMapper.class, ScheduleMapper.class,
		VideoDetailMapper.class, VideoListMapper.class},
		complete = false, library = true)
public class MappersIocModuleV5 implements IocModule {
	
	private String mApiVersion;
	private String mBrand;
	private DeviceClass mDeviceClass;
	
	// The arguments are stored without checks. A null deviceClass is only noticed when a provider
	// other than provideFacetQueryBuilder calls toString() on it and throws a
	// NullPointerException.
	public MappersIocModuleV5(String apiVersion, String brand, DeviceClass deviceClass){
		mApiVersion = apiVersion;
		mBrand = brand;
		mDeviceClass = deviceClass;
	}

	@Provides
	public ContainerMapper provideContainerMapper() {
		// The device class reaches each mapper as its toString() text, not as the DeviceClass
		// object.
		return new ContainerMapperV5(mApiVersion, mBrand, mDeviceClass.toString());
	}
	
	@Provides
	public ContainerListMapper provideContainerListMapper(FacetQueryBuilder facetQueryBuilder) {
		// The builder comes from the graph, not from a direct call to provideFacetQueryBuilder, so
		// a binding in another module for the same key could take its place.
		return new ContainerListMapperV5(mApiVersion, mBrand, mDeviceClass.toString(), facetQueryBuilder);
	}
	
	@Provides
	public FacetQueryBuilder provideFacetQueryBuilder() {
		// This is the only provider that ignores the stored version, brand and device class.
		return new FacetQueryBuilderV5();
	}
	
	@Provides
	public FacetListMapper provideFacetListMapper() {
		return new FacetListMapperV5(mApiVersion, mBrand, mDeviceClass.toString());
	}
	
	@Provides
	public MvpdMapper provideMvpdMapper() {
		return new MvpdMapperV5(mApiVersion, mBrand, mDeviceClass.toString());
	}
	
	@Provides
	public SearchMapper provideSearchMapper() {
		return new SearchMapperV5(mApiVersion, mBrand, mDeviceClass.toString());
	}
	
	@Provides
	public TapeMapper provideTapeMapper() {
		return new TapeMapperV5(mApiVersion, mBrand, mDeviceClass.toString());
	}
	
	@Provides
	public LowerThirdMapper provideLowerThirdMapper() {
		return new LowerThirdMapperV5(mApiVersion, mBrand, mDeviceClass.toString());
	}

	@Provides
	public ScheduleMapper provideScheduleMapper() {
		return new ScheduleMapperV5(mApiVersion, mBrand, mDeviceClass.toString());
	}

	@Provides
	public VideoDetailMapper provideVideoMapper() {
		// VideoDetailMapper is bound to a class named VideoMapperV5; the method name follows the
		// implementation rather than the interface.
		return new VideoMapperV5(mApiVersion, mBrand, mDeviceClass.toString());
	}

	@Provides
	public VideoListMapper provideVideoListMapper(FacetQueryBuilder facetQueryBuilder) {
		return new VideoListMapperV5(mApiVersion, mBrand, mDeviceClass.toString(), facetQueryBuilder);
	}
}
