/*
 * Binds SnipeIdFactory to SnipeIdFactoryV5; a new factory is built on each injection.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.mapper.SnipeIdFactory;
import com.torlator.awe.api.v5.mapper.SnipeIdFactoryV5;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

@Module(
		complete = false,
		injects = {
				SnipeIdFactory.class
		},
		library = true)
public class FactoriesApiIocModuleV5 implements IocModule {

	public FactoriesApiIocModuleV5() {

	}

	@Provides
	public SnipeIdFactory provideSnipeIdFactory() {
		return new SnipeIdFactoryV5();
	}
}
