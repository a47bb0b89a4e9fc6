/*
 * Declares how the V5 lower-third API adapters are built and wired. A list adapter wraps a single
 * adapter, which wraps a list of six type-specific adapters, four of which share one image info
 * adapter. The module's injects list names the five entry-point types.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.ImageInfoApiAdapter;
import com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdapter;
import com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdaptersList;
import com.torlator.awe.api.adapter.lowerthird.LowerThirdListApiAdapter;
import com.torlator.awe.api.v5.adapter.lowerthird.FactLowerThirdApiAdapterV5;
import com.torlator.awe.api.v5.adapter.lowerthird.GalleryLowerThirdApiAdapterV5;
import com.torlator.awe.api.v5.adapter.lowerthird.ImageInfoApiAdapterV5;
import com.torlator.awe.api.v5.adapter.lowerthird.LowerThirdApiAdapterV5;
import com.torlator.awe.api.v5.adapter.lowerthird.LowerThirdListApiAdapterV5;
import com.torlator.awe.api.v5.adapter.lowerthird.PhotoLowerThirdApiAdapterV5;
import com.torlator.awe.api.v5.adapter.lowerthird.ReminderLowerThirdApiAdapterV5;
import com.torlator.awe.api.v5.adapter.lowerthird.TriviaLowerThirdApiAdapterV5;
import com.torlator.awe.api.v5.adapter.lowerthird.WatchlistLowerThirdApiAdapterV5;
import com.torlator.awe.data.request.LowerThirdRequest;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

/**
 * Setting library to true lets bindings that no entry point uses pass graph validation. The
 * injects entries are the types that can be requested directly from the graph.
 */
@Module(
        injects = {
                LowerThirdApiAdapter.class,
                LowerThirdListApiAdapter.class,
                LowerThirdApiAdaptersList.class,
                ImageInfoApiAdapter.class,
                LowerThirdRequest.class
        },
        library = true
)
public class LowerThirdsApiIocModuleV5 implements IocModule {

    @Provides
    public LowerThirdListApiAdapter provideLowerThirdListApiAdapter(LowerThirdApiAdapter lowerThirdApiAdapter) {
        // The list adapter delegates to whichever single adapter the graph supplies, which here is
        // always the V5 one.
        return new LowerThirdListApiAdapterV5(lowerThirdApiAdapter);
    }

    @Provides
    public LowerThirdApiAdapter provideLowerThirdApiAdapter(LowerThirdApiAdaptersList lowerThirdApiAdaptersList) {
        // The single adapter receives the full list of type-specific adapters built below.
        return new LowerThirdApiAdapterV5(lowerThirdApiAdaptersList);
    }

    @Provides
    public LowerThirdApiAdaptersList provideLowerThirdApiAdaptersList(ImageInfoApiAdapter imageInfoApiAdapter) {

        // Entries are added in a fixed order, which is the order the list holds them in.
        LowerThirdApiAdaptersList list = new LowerThirdApiAdaptersList();
        // The fact and trivia adapters take no image info adapter.
        list.add(new FactLowerThirdApiAdapterV5());
        // The gallery, photo, reminder and watchlist adapters all receive the same
        // imageInfoApiAdapter instance passed into this call.
        list.add(new GalleryLowerThirdApiAdapterV5(imageInfoApiAdapter));
        list.add(new PhotoLowerThirdApiAdapterV5(imageInfoApiAdapter));
        list.add(new ReminderLowerThirdApiAdapterV5(imageInfoApiAdapter));
        list.add(new TriviaLowerThirdApiAdapterV5());
        list.add(new WatchlistLowerThirdApiAdapterV5(imageInfoApiAdapter));

        return list;
    }

    @Provides
    public ImageInfoApiAdapter provideImageInfoApiAdapter() {
        // Takes no dependencies and returns a new instance per call, with no caching.
        return new ImageInfoApiAdapterV5();
    }

    @Provides
    public LowerThirdRequest provideLowerThirdRequest() {
        // A new request object is built on every injection, so callers never share one.
        return new LowerThirdRequest();
    }
}
