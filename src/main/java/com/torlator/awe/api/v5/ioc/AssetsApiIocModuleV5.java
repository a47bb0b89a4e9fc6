/*
 * Chooses the V5 implementation behind each asset API adapter interface and wires the adapters
 * together through provider parameters that Dagger fills from other provider methods or other
 * modules. The only state is the video type class passed to the constructor, and only the video
 * adapter receives it. The show and movie adapters are combined into one container adapter, which
 * backs the container list adapter; the video adapter backs the video list adapter. The ad
 * adapter, asset helper and the two detail requests need no inputs.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.api.adapter.asset.AdApiAdapter;
import com.torlator.awe.api.adapter.asset.ContainerApiAdapter;
import com.torlator.awe.api.adapter.asset.ContainerListApiAdapter;
import com.torlator.awe.api.adapter.asset.ImageAssetApiAdapter;
import com.torlator.awe.api.adapter.asset.MovieApiAdapter;
import com.torlator.awe.api.adapter.asset.SetOfContainerApiAdapters;
import com.torlator.awe.api.adapter.asset.ShowApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.mapper.SnipeIdFactory;
import com.torlator.awe.api.v5.adapter.asset.AdApiAdapterV5;
import com.torlator.awe.api.v5.adapter.asset.ContainerApiAdapterV5;
import com.torlator.awe.api.v5.adapter.asset.ContainerListApiAdapterV5;
import com.torlator.awe.api.v5.adapter.asset.ImageAssetApiAdapterV5;
import com.torlator.awe.api.v5.adapter.asset.MovieApiAdapterV5;
import com.torlator.awe.api.v5.adapter.asset.ShowApiAdapterV5;
import com.torlator.awe.api.v5.adapter.asset.VideoApiAdapterV5;
import com.torlator.awe.api.v5.adapter.asset.VideoListApiAdapterV5;
import com.torlator.awe.api.v5.adapter.asset.ad.params.AdMobAdParametersApiAdapterV5;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.awe.data.entity.helper.DefaultAssetHelper;
import com.torlator.awe.data.request.ContainerDetailRequest;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.awe.ioc.IocModule;

import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

/**
 * complete = false allows provider parameters such as ImageTypeFactory and SnipeIdFactory to be
 * bound in other modules. library = true allows providers that no injection point uses.
 */
@dagger.Module(
        complete = false,
        injects = {
        AdApiAdapter.class,
        ContainerApiAdapter.class,
        ContainerListApiAdapter.class,
        MovieApiAdapter.class,
        ShowApiAdapter.class,
        VideoApiAdapter.class,
        VideoListApiAdapter.class,
        ImageAssetApiAdapter.class,
        AssetHelper.class,
        ContainerDetailRequest.class,
        VideoDetailRequest.class
    },
    library = true
)
public class AssetsApiIocModuleV5 implements IocModule
{
    // VideoType class handed on to VideoApiAdapterV5. It is set only in the constructor and is not
    // checked for null here.
    private Class<? extends VideoType> mVideoTypeEnum;

    public AssetsApiIocModuleV5(Class<? extends VideoType> videoTypeEnum)
    {
        mVideoTypeEnum = videoTypeEnum;
    }

    // Each call builds a fresh list holding exactly one AdMob parameter adapter and wraps it in a
    // new AdApiAdapterV5.
    @Provides
    public AdApiAdapter provideAdApiAdapter()
    {
        final List<AdApiAdapter.AdParametersApiAdapter> adParametersApiAdapters =
                new ArrayList<AdApiAdapter.AdParametersApiAdapter>();
        adParametersApiAdapters.add(new AdMobAdParametersApiAdapterV5());

        return new AdApiAdapterV5(adParametersApiAdapters);
    }

    @Provides
    public ContainerApiAdapter provideContainerApiAdapter(
            ShowApiAdapter showApiAdapter,
            MovieApiAdapter movieApiAdapter)
    {
        // Holds the show adapter and then the movie adapter, added in that order, as the
        // collection the container adapter is built from.
        final SetOfContainerApiAdapters containerApiAdapters =
                new SetOfContainerApiAdapters();
        containerApiAdapters.add(showApiAdapter);
        containerApiAdapters.add(movieApiAdapter);

        return new ContainerApiAdapterV5(containerApiAdapters);
    }

    @Provides
    public ContainerListApiAdapter provideContainerListApiAdapter(
            ContainerApiAdapter containerApiAdapter)
    {
        // Receives the container adapter built by provideContainerApiAdapter, so list handling
        // reuses the combined show and movie adapters.
        return new ContainerListApiAdapterV5(containerApiAdapter);
    }

    @Provides
    public MovieApiAdapter provideMovieApiAdapter(
            ImageTypeFactory imageTypeFactory,
            SnipeIdFactory snipeIdFactory)
    {
        return new MovieApiAdapterV5(imageTypeFactory, snipeIdFactory);
    }

    @Provides
    public ShowApiAdapter provideShowApiAdapter(
            ImageTypeFactory imageTypeFactory,
            SnipeIdFactory snipeIdFactory)
    {
        return new ShowApiAdapterV5(imageTypeFactory, snipeIdFactory);
    }

    @Provides
    public VideoApiAdapter provideVideoApiAdapter(
            ImageTypeFactory imageTypeFactory,
            SnipeIdFactory snipeIdFactory)
    {
        // This is the only provider that reads the module's stored state; every video adapter it
        // returns shares the same video type class.
        return new VideoApiAdapterV5(mVideoTypeEnum, imageTypeFactory, snipeIdFactory);
    }

    @Provides
    public VideoListApiAdapter provideVideoListApiAdapter(
            VideoApiAdapter videoApiAdapter)
    {
        // Wraps whichever video adapter Dagger supplies, which is the one from
        // provideVideoApiAdapter.
        return new VideoListApiAdapterV5(videoApiAdapter);
    }

    @Provides
    public ImageAssetApiAdapter provideImageAssetApiAdapter(
            ImageTypeFactory imageTypeFactory)
    {
        // Takes only the image type factory, unlike the movie, show and video adapters.
        return new ImageAssetApiAdapterV5(imageTypeFactory);
    }

    @Provides
    public AssetHelper provideAssetHelper()
    {
        // Bound to the interface, so injected code receives a DefaultAssetHelper without referring
        // to that class.
        return new DefaultAssetHelper();
    }

    @Provides
    public ContainerDetailRequest provideContainerDetailRequest()
    {
        // Returns a new request built with its no-argument constructor; this method sets none of
        // its fields.
        return new ContainerDetailRequest();
    }

    @Provides
    public VideoDetailRequest provideVideoDetailRequest()
    {
        // Returns a new request built with its no-argument constructor; this method sets none of
        // its fields.
        return new VideoDetailRequest();
    }
}
