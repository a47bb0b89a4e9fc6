/*
 * Maps the two facet adapter types to their V5 implementations; the list adapter is built around a
 * facet adapter from the graph, and neither is scoped.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.FacetApiAdapter;
import com.torlator.awe.api.adapter.FacetListApiAdapter;
import com.torlator.awe.api.v5.adapter.facet.FacetApiAdapterV5;
import com.torlator.awe.api.v5.adapter.facet.FacetListApiAdapterV5;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

@Module(
		complete = false,
		injects = {
				FacetApiAdapter.class,
				FacetListApiAdapter.class
		},
		library = true)
public class FacetApiIocModuleV5 implements IocModule {

	public FacetApiIocModuleV5() {

	}

	@Provides
	public FacetApiAdapter provideFacetApiAdapter() {
		return new FacetApiAdapterV5();
	}

	@Provides
	public FacetListApiAdapter provideFacetListApiAdapter(FacetApiAdapter facetApiAdapter) {
		// The parameter comes from provideFacetApiAdapter, or from any other module that binds the
		// same type.
		return new FacetListApiAdapterV5(facetApiAdapter);
	}
}
