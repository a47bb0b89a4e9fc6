/*
 * Supplies the v5 configuration adapters to a Dagger 1 graph and keeps the device class it was
 * constructed with. Most provider methods simply create a fresh adapter. Two of them build lookup
 * maps from string keys to enum constants. provideConfigApiAdapter combines seven adapters, which
 * the graph obtains from this same module, into one FeedConfigApiAdapterV5.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.ChromecastConfigApiAdapter;
import com.torlator.awe.api.adapter.EndpointPathApiAdapter;
import com.torlator.awe.api.adapter.FeedConfigApiAdapter;
import com.torlator.awe.api.adapter.TvRatingPolicyApiAdapter;
import com.torlator.awe.api.adapter.UpdatePolicyApiAdapter;
import com.torlator.awe.api.adapter.UrlApiAdapter;
import com.torlator.awe.api.adapter.ad.BannerAdProviderApiAdapter;
import com.torlator.awe.api.adapter.ad.VideoAdProviderApiAdapter;
import com.torlator.awe.api.v5.adapter.config.AdMobAdProviderApiAdapterV5;
import com.torlator.awe.api.v5.adapter.config.ChromecastConfigApiAdapterV5;
import com.torlator.awe.api.v5.adapter.config.FeedConfigApiAdapterV5;
import com.torlator.awe.api.v5.adapter.config.FreewheelAdProviderApiAdapterV5;
import com.torlator.awe.api.v5.adapter.config.TvRatingPolicyApiAdapterV5;
import com.torlator.awe.api.v5.adapter.config.UpdatePolicyApiAdapterV5;
import com.torlator.awe.data.entity.config.EndpointPath;
import com.torlator.awe.data.entity.config.PolicyType;
import com.torlator.awe.data.entity.config.RatingImage;
import com.torlator.awe.data.entity.config.Url;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.ioc.IocModule;

import dagger.Provides;

import java.util.HashMap;
import java.util.Map;

/**
 * The injects list and the library flag must stay in step with the INJECTS array and library
 * argument in ConfigApiIocModuleV5$$ModuleAdapter, which is what the graph reads when it links.
 */
@dagger.Module(
    injects = {
        FeedConfigApiAdapter.class,
        VideoAdProviderApiAdapter.class,
        BannerAdProviderApiAdapter.class,
        TvRatingPolicyApiAdapter.class,
        UpdatePolicyApiAdapter.class,
        EndpointPathApiAdapter.class,
        UrlApiAdapter.class,
        ChromecastConfigApiAdapter.class,
    },
    library = true
)
public class ConfigApiIocModuleV5 implements IocModule {

    // Set only by the constructor and read only by provideBannerAdProviderApiAdapter.
    private DeviceClass mDeviceClass;

    public ConfigApiIocModuleV5(DeviceClass deviceClass) {
        mDeviceClass = deviceClass;
    }

    @Provides
    public EndpointPathApiAdapter provideEndpointPathApiAdapter() {
        // Each call builds a new map of nine keys, for example "showsURL" to
        // EndpointPath.CONTAINERS and "featuredItemsURL" to EndpointPath.TAPE. Putting the same
        // key twice would silently keep only the later constant.
        Map<String, EndpointPath> keyMap = new HashMap<>();
        keyMap.put("assetSearchURL", EndpointPath.SEARCH);
        keyMap.put("showsURL", EndpointPath.CONTAINERS);
        keyMap.put("lower3URL", EndpointPath.LOWER_THIRDS);
        keyMap.put("mvpdURL", EndpointPath.MVPD);
        keyMap.put("assetDetailURL", EndpointPath.ASSET_DETAIL);
        keyMap.put("moviesURL", EndpointPath.MOVIES);
        keyMap.put("scheduleURL", EndpointPath.SCHEDULE);
        keyMap.put("featuredItemsURL", EndpointPath.TAPE);
        keyMap.put("facetsURL", EndpointPath.FACETS);
        return new EndpointPathApiAdapter(keyMap);
    }

    @Provides
    public UrlApiAdapter provideUrlApiAdapter() {
        // Same scheme for page links: five string keys, each mapped to one Url constant.
        Map<String, Url> keyMap = new HashMap<>();
        keyMap.put("faqURL", Url.FAQ);
        keyMap.put("aboutURL", Url.ABOUT);
        keyMap.put("bottleRocketAboutURL", Url.BOTTLE_ROCKET_ABOUT);
        keyMap.put("privacyURL", Url.PRIVACY);
        keyMap.put("termsURL", Url.TERMS);
        return new UrlApiAdapter(keyMap);
    }

    @Provides
    public FeedConfigApiAdapter provideConfigApiAdapter(
            VideoAdProviderApiAdapter videoAdProviderApiAdapter,
            BannerAdProviderApiAdapter bannerAdProviderApiAdapter,
            UpdatePolicyApiAdapter updatePolicyApiAdapter,
            TvRatingPolicyApiAdapter tvRatingPolicyApiAdapter,
            EndpointPathApiAdapter endpointPathApiAdapter,
            UrlApiAdapter urlApiAdapter,
            ChromecastConfigApiAdapter chromecastConfigApiAdapter) {
        // Wraps the seven graph-supplied adapters in the v5 implementation. The module adapter's
        // get passes them in exactly this parameter order.
        return new FeedConfigApiAdapterV5(
                videoAdProviderApiAdapter,
                bannerAdProviderApiAdapter,
                updatePolicyApiAdapter,
                tvRatingPolicyApiAdapter,
                endpointPathApiAdapter,
                urlApiAdapter,
                chromecastConfigApiAdapter);
    }

    @Provides
    public VideoAdProviderApiAdapter provideVideoAdProviderApiAdapter() {
        return new FreewheelAdProviderApiAdapterV5();
    }

    @Provides
    public BannerAdProviderApiAdapter provideBannerAdProviderApiAdapter() {
        // Passes the DeviceClass given at construction, so the banner adapter varies with the
        // device class this module was created for.
        return new AdMobAdProviderApiAdapterV5(mDeviceClass);
    }

    @Provides
    public TvRatingPolicyApiAdapter provideTvRatingPolicyApiAdapter() {
        // Given the PolicyType and RatingImage class objects rather than instances.
        return new TvRatingPolicyApiAdapterV5(PolicyType.class, RatingImage.class);
    }

    @Provides
    public UpdatePolicyApiAdapter provideUpdatePolicyApiAdapter() {
        return new UpdatePolicyApiAdapterV5();
    }

    @Provides
    public ChromecastConfigApiAdapter provideChromecastConfigApiAdapter() {
        return new ChromecastConfigApiAdapterV5();
    }

}
