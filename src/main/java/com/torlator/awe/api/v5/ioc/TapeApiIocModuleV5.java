/*
 * Maps each adapter interface to a V5 implementation. Every provider method builds a new object
 * with new and receives its collaborators as parameters that the graph resolves.
 * GridTapeApiAdapter sits at the top. It is built from an asset-list adapter, which wraps a grid
 * asset adapter over a list of four asset adapters, and from an item adapter, which combines a set
 * of UI module adapters with a layout adapter. The module has no fields, so separate calls never
 * share state through it.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.AssetListApiAdapter;
import com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter;
import com.torlator.awe.api.adapter.GridTapeApiAdapter;
import com.torlator.awe.api.adapter.ImageMapKeyFactory;
import com.torlator.awe.api.adapter.ImageMappingApiAdapter;
import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.api.adapter.asset.AdApiAdapter;
import com.torlator.awe.api.adapter.asset.ContainerApiAdapter;
import com.torlator.awe.api.adapter.asset.ImageAssetApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.adapter.grid.GridAssetApiAdapter;
import com.torlator.awe.api.adapter.grid.GridAssetApiAdapterList;
import com.torlator.awe.api.adapter.grid.ItemApiAdapter;
import com.torlator.awe.api.adapter.grid.LayoutApiAdapter;
import com.torlator.awe.api.adapter.grid.SetOfModuleApiAdapters;
import com.torlator.awe.api.adapter.grid.UiModuleNameApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ActionsApiAdapter;
import com.torlator.awe.api.v5.adapter.gridtape.AssetListApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.GridAssetApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.GridTapeApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.ItemApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.LayoutApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.UiModuleNameApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.CarouselUiModuleApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.CellAModuleApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.CellBModuleApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.CellCModuleApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.CellDModuleApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.CellEModuleApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.CellFModuleApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.CellMModuleApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.FilmstripUiModuleApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.ImageMapKeyFactoryV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.ImageMappingApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.ImageTypeFactoryV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.PlaceHolderUiModuleApiAdapterv5;
import com.torlator.awe.api.v5.adapter.gridtape.module.RowUiModuleApiAdapterv5;
import com.torlator.awe.api.v5.adapter.gridtape.module.SectionBreakModuleApiAdapterV5;
import com.torlator.awe.api.v5.adapter.gridtape.module.WrapRowUiModuleApiAdapterV5;
import com.torlator.awe.data.request.TapeRequest;
import com.torlator.awe.ioc.IocModule;

import dagger.Provides;

/**
 * With complete = false, the module can ask for types it never provides, such as
 * ActionsApiAdapter, AssetTypeDescriptorApiAdapter and the four asset adapters. With library =
 * true, bindings that nothing injects, such as ImageMapKeyFactory, which is missing from injects,
 * are not reported.
 */
@dagger.Module(library = true, complete = false, 
    injects = {
        AssetListApiAdapter.class,
        GridAssetApiAdapter.class,
        GridAssetApiAdapterList.class,
        GridTapeApiAdapter.class,
        LayoutApiAdapter.class,
        ItemApiAdapter.class,
        SetOfModuleApiAdapters.class,
        TapeRequest.class,
        UiModuleNameApiAdapter.class,
        ImageTypeFactory.class,
})
public class TapeApiIocModuleV5 implements IocModule {

    @Provides
    public AssetListApiAdapter provideAssetListApiAdapter(GridAssetApiAdapter gridAssetApiAdapter){
        return new AssetListApiAdapterV5(gridAssetApiAdapter);
    }

    @Provides
    public GridAssetApiAdapter provideGridAssetApiAdapter(GridAssetApiAdapterList gridAssetApiAdapterList){
        return new GridAssetApiAdapterV5(gridAssetApiAdapterList);
    }

    @Provides
    public GridAssetApiAdapterList provideGridAssetApiAdaptersList(
            ContainerApiAdapter containerApiAdapter,
            VideoApiAdapter videoApiAdapter,
            ImageAssetApiAdapter imageAssetApiAdapter,
            AdApiAdapter adApiAdapter) {
        // A new list is created on every call, so separate callers never share one.
        GridAssetApiAdapterList gridAssetApiAdaptersList = new GridAssetApiAdapterList();
        // The four adapters are added in a fixed order: container, video, image asset, then ad.
        gridAssetApiAdaptersList.add(containerApiAdapter);
        gridAssetApiAdaptersList.add(videoApiAdapter);
        gridAssetApiAdaptersList.add(imageAssetApiAdapter);
        gridAssetApiAdaptersList.add(adApiAdapter);
        return gridAssetApiAdaptersList;
    }

    // ActionsApiAdapter is the one parameter here that this module does not provide.
    @Provides
    public GridTapeApiAdapter provideTapeApiAdapter(AssetListApiAdapter assetListApiAdapter, ItemApiAdapter itemApiAdapter, ActionsApiAdapter actionsApiAdapter) {
        return new GridTapeApiAdapterV5(assetListApiAdapter, itemApiAdapter, actionsApiAdapter);
    }

    @Provides
    public ItemApiAdapter provideItemApiAdapter(SetOfModuleApiAdapters setOfModuleApiAdapters, LayoutApiAdapter layoutApiAdapter) {
        return new ItemApiAdapterV5(setOfModuleApiAdapters, layoutApiAdapter);
    }

    @Provides
    public LayoutApiAdapter provideLayoutApiAdapter() {
        return new LayoutApiAdapterV5();
    }

    // The adapter returned here is the single collaborator that eight of the module adapters built
    // in provideSetOfModuleApiAdapter share for one call.
    @Provides
    public ImageMappingApiAdapter provideImageMappingApiAdapter(ImageMapKeyFactory imageMapKeyFactory, ImageTypeFactory imageTypeFactory) {
        return new ImageMappingApiAdapterV5(imageMapKeyFactory, imageTypeFactory);
    }

    @Provides
    public ImageMapKeyFactory provideImageMapKeyFactory() {
        return new ImageMapKeyFactoryV5();
    }


    @Provides
    public ImageTypeFactory provideImageTypeFactory() {
        return new ImageTypeFactoryV5();
    }

    @Provides
    public SetOfModuleApiAdapters provideSetOfModuleApiAdapter(UiModuleNameApiAdapter moduleNameAdapter, AssetTypeDescriptorApiAdapter assetTypeAdapter,  LayoutApiAdapter layoutApiAdapter, ImageMappingApiAdapter imageMappingApiAdapter){
        //Current set of module api adaptors

        SetOfModuleApiAdapters moduleAdapters = new SetOfModuleApiAdapters();
        // PlaceHolder and Row adapters take no arguments. The seven Cell adapters and SectionBreak
        // all receive the same imageMappingApiAdapter instance.
        moduleAdapters.add(new PlaceHolderUiModuleApiAdapterv5());
        moduleAdapters.add(new CellAModuleApiAdapterV5(imageMappingApiAdapter));
        moduleAdapters.add(new CellBModuleApiAdapterV5(imageMappingApiAdapter));
        moduleAdapters.add(new CellCModuleApiAdapterV5(imageMappingApiAdapter));
        moduleAdapters.add(new CellDModuleApiAdapterV5(imageMappingApiAdapter));
        moduleAdapters.add(new CellEModuleApiAdapterV5(imageMappingApiAdapter));
        moduleAdapters.add(new CellFModuleApiAdapterV5(imageMappingApiAdapter));
        moduleAdapters.add(new CellMModuleApiAdapterV5(imageMappingApiAdapter));
        moduleAdapters.add(new RowUiModuleApiAdapterv5());
        moduleAdapters.add(new SectionBreakModuleApiAdapterV5(imageMappingApiAdapter));
        // WrapRow, Filmstrip and Carousel receive moduleAdapters, the same set being filled and
        // later returned. Ten adds have already happened before WrapRow is constructed, eleven
        // before Filmstrip and twelve before Carousel.
        moduleAdapters.add(new WrapRowUiModuleApiAdapterV5(moduleAdapters, assetTypeAdapter));
        // Filmstrip and Carousel also share the one layoutApiAdapter passed into this method,
        // together with the same assetTypeAdapter that WrapRow receives.
        moduleAdapters.add(new FilmstripUiModuleApiAdapterV5(moduleAdapters, assetTypeAdapter, layoutApiAdapter));
        moduleAdapters.add(new CarouselUiModuleApiAdapterV5(moduleAdapters, assetTypeAdapter, layoutApiAdapter));
        
        // The returned set is the same object that the last three adapters were given.
        return moduleAdapters;
    }

    @Provides
    public TapeRequest provideTapeRequest() {
        // Each injection of TapeRequest receives a new instance built with its no-argument
        // constructor.
        return new TapeRequest();
    }

    @Provides
    public UiModuleNameApiAdapter provideUiModuleNameApiAdapter() {
        return new UiModuleNameApiAdapterV5();
    }
}
