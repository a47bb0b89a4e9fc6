/*
 * Supplies the V5 implementations behind the call-to-action adapter types, with Dagger resolving
 * the parameters of each provider method. The action list is built first, then passed to the
 * call-to-action adapter, and both go into the actions adapter. No method is singleton-scoped, so
 * each injection builds new objects.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ActionTypeApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ActionsApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.CallToActionApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ListOfActionApiAdapters;
import com.torlator.awe.api.v5.adapter.gridtape.AssetTypeDescriptorApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.cta.ActionTypeApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.cta.ActionsApiAdpterV5;
import com.torlator.awe.api.v5.adapter.gridtape.cta.CallToActionApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.cta.PlayActionApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.cta.ShowDetailActionApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.cta.VideoDetailActionApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.cta.WatchlistActionApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.cta.WebActionApiAdapterV5;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

/**
 * complete=false lets parameter types come from other modules, and library=true stops unused
 * providers from being reported.
 */
@Module(
		complete = false,
		injects = {
				ActionsApiAdapter.class,
				ActionTypeApiAdapter.class,
				AssetTypeDescriptorApiAdapter.class,
				CallToActionApiAdapter.class,
				ListOfActionApiAdapters.class
		},
		library = true)
public class CtaApiIocModuleV5 implements IocModule {

	public CtaApiIocModuleV5() {

	}

	@Provides
	public ActionsApiAdapter provideActionApiAdapter(ListOfActionApiAdapters listOfActionApiAdapters,
			CallToActionApiAdapter callToActionApiAdapter) {
		// Both collaborators come from the graph; with no scope, they are new instances on every
		// call.
		return new ActionsApiAdpterV5(listOfActionApiAdapters, callToActionApiAdapter);
	}

	@Provides
	public ActionTypeApiAdapter provideActionTypeApiAdapter() {
		return new ActionTypeApiAdapterV5();
	}

	@Provides
	public AssetTypeDescriptorApiAdapter provideAssetTypeApiAdapter() {
		// Each adapter gets its own AssetTypeDescriptor.Parser; it is not shared with the
		// watchlist adapter's parser.
		return new AssetTypeDescriptorApiAdapterV5(new AssetTypeDescriptor.Parser());
	}

	@Provides
	public CallToActionApiAdapter provideCallToAcitonApiAdapter(ListOfActionApiAdapters actionApiAdapters) {
		return new CallToActionApiAdapterV5(actionApiAdapters);
	}

	@Provides
	public ListOfActionApiAdapters provideListOfActionApiAdapters() {
		// Five action adapters are added in this sequence; a new V5 action type must be added here
		// to reach both adapters that use the list.
		ListOfActionApiAdapters list = new ListOfActionApiAdapters();
		list.add(new PlayActionApiAdapterV5());
		list.add(new ShowDetailActionApiAdapterV5());
		list.add(new VideoDetailActionApiAdapterV5());
		// The only action adapter that takes a parser, and it builds a new one here.
		list.add(new WatchlistActionApiAdapterV5(new AssetTypeDescriptor.Parser()));
		list.add(new WebActionApiAdapterV5());
		return list;
	}
}
