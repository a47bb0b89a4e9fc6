/*
 * Supplies PagingHelper through its no-argument constructor; the module is not complete and is a
 * library.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.mapper.PagingHelper;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

@Module(
		complete = false,
		injects = {
				PagingHelper.class
		},
		library = true)
public class HelpersIocModuleV5 implements IocModule {

	public HelpersIocModuleV5() {

	}

	@Provides
	public PagingHelper providePagingHelper() {
		return new PagingHelper();
	}
}
