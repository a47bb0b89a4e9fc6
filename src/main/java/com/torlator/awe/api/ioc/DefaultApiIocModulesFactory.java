/*
 * Supplies the IoC modules the library uses for API version 5, building some of them from the
 * brand and device class stored in the base class. Each call to getModules builds a new array of
 * new module instances, and any version other than 5 is rejected with an IllegalArgumentException.
 */
package com.torlator.awe.api.ioc;

import com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5;
import com.torlator.awe.api.v5.ioc.ConfigApiIocModuleV5;
import com.torlator.awe.api.v5.ioc.CtaApiIocModuleV5;
import com.torlator.awe.api.v5.ioc.EndpointsIocModuleV5;
import com.torlator.awe.api.v5.ioc.FacetApiIocModuleV5;
import com.torlator.awe.api.v5.ioc.FactoriesApiIocModuleV5;
import com.torlator.awe.api.v5.ioc.HelpersIocModuleV5;
import com.torlator.awe.api.v5.ioc.LowerThirdsApiIocModuleV5;
import com.torlator.awe.api.v5.ioc.MappersIocModuleV5;
import com.torlator.awe.api.v5.ioc.MvpdApiIocModuleV5;
import com.torlator.awe.api.v5.ioc.ScheduleApiIocModuleV5;
import com.torlator.awe.api.v5.ioc.SearchApiIocModuleV5;
import com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.mvpd.MvpdImageType;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.ioc.IocModule;

public class DefaultApiIocModulesFactory extends ApiIocModulesFactory {

	/**
	 * Passed unchanged to the search module's constructor, so this is the one place this factory
	 * sets that module's per-page value, here 10.
	 */
	private static final int SEARCH_RESULTS_PER_PAGE = 10;
	
	public DefaultApiIocModulesFactory(String brand, DeviceClass deviceClass) {
		super(brand, deviceClass);
	}

	@Override
	public IocModule[] getModules(int apiVersion) {
		
		switch (apiVersion) {
			case 5:
				// The version number is handed to the mappers module as text, so version 5 arrives
				// there as the string "5"; the same brand and device class given to this factory's
				// constructor flow into the config and mappers modules.
				return new IocModule[]{
					new AssetsApiIocModuleV5(VideoType.class),
					new ConfigApiIocModuleV5(getDeviceClass()),
					new CtaApiIocModuleV5(),
					new EndpointsIocModuleV5(),
					new FacetApiIocModuleV5(),
					new FacetApiIocModuleV5(),
					new FactoriesApiIocModuleV5(),
					new HelpersIocModuleV5(),
					new LowerThirdsApiIocModuleV5(),
					new MappersIocModuleV5(String.valueOf(apiVersion), 
							getBrand(), 
							getDeviceClass()),
					new MvpdApiIocModuleV5(MvpdImageType.class),
					new TapeApiIocModuleV5(),
					new ScheduleApiIocModuleV5(),
					new SearchApiIocModuleV5(SEARCH_RESULTS_PER_PAGE)
				};
				// Any version that is not 5, for example 4 or 6, reaches this branch and throws
				// instead of returning an empty array, so callers must only pass supported
				// versions.
				default:
					throw new IllegalArgumentException("ApiVersion " 
							+ apiVersion + " not supported!");
		}
	}
	
}
