/*
 * Supplies the API endpoints to the object graph, building each from the shared FeedConfig and a
 * type-specific mapper. Most providers look up a path in the config's endpoint-path map by an
 * EndpointPath key, unwrap it with getObject(), and pass it along with the config's base URL and
 * the mapper. The MVPD endpoint instead receives the whole config. The module takes FeedConfig and
 * every mapper from elsewhere in the graph.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.endpoint.ContainerDetailEndpoint;
import com.torlator.awe.api.endpoint.ContainerListEndpoint;
import com.torlator.awe.api.endpoint.FacetListEndpoint;
import com.torlator.awe.api.endpoint.LowerThirdEndpoint;
import com.torlator.awe.api.endpoint.MvpdEndpoint;
import com.torlator.awe.api.endpoint.ScheduleEndpoint;
import com.torlator.awe.api.endpoint.SearchEndpoint;
import com.torlator.awe.api.endpoint.TapeEndpoint;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.api.mapper.ContainerListMapper;
import com.torlator.awe.api.mapper.ContainerMapper;
import com.torlator.awe.api.mapper.FacetListMapper;
import com.torlator.awe.api.mapper.LowerThirdMapper;
import com.torlator.awe.api.mapper.MvpdMapper;
import com.torlator.awe.api.mapper.ScheduleMapper;
import com.torlator.awe.api.mapper.SearchMapper;
import com.torlator.awe.api.mapper.TapeMapper;
import com.torlator.awe.api.mapper.VideoDetailMapper;
import com.torlator.awe.api.mapper.VideoListMapper;
import com.torlator.awe.data.entity.config.EndpointPath;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

/**
 * The injects list must stay in step with the INJECTS keys of the module adapter. complete=false
 * and library=true are repeated in the arguments of that adapter's constructor.
 */
@Module(
        complete = false,
        library = true,
        injects = {
                ContainerDetailEndpoint.class,
                ContainerListEndpoint.class,
                FacetListEndpoint.class,
                LowerThirdEndpoint.class,
                MvpdEndpoint.class,
                ScheduleEndpoint.class,
                SearchEndpoint.class,
                TapeEndpoint.class,
                VideoDetailEndpoint.class,
                VideoListEndpoint.class
        }
)
public class EndpointsIocModuleV5 implements IocModule {

    @Provides
    public ContainerDetailEndpoint provideContainerEndpoint(FeedConfig feedConfig, ContainerMapper containerMapper) {
        // Container detail reads its path from the ASSET_DETAIL entry, the same entry used for the
        // video detail endpoint.
        String endpointPath = feedConfig.getEndpointPaths().get(EndpointPath.ASSET_DETAIL).getObject();
        return new ContainerDetailEndpoint(feedConfig.getBaseEndpointUrl(), endpointPath, containerMapper);
    }

    @Provides
    public ContainerListEndpoint provideContainerListEndpoint(FeedConfig feedConfig, ContainerListMapper containerListMapper) {
        // Container list reads its path from the CONTAINERS entry, the same entry used for the
        // video list endpoint.
        String endpointPath = feedConfig.getEndpointPaths().get(EndpointPath.CONTAINERS).getObject();
        return new ContainerListEndpoint(feedConfig.getBaseEndpointUrl(), endpointPath, containerListMapper);
    }

    @Provides
    public FacetListEndpoint provideFacetListEndpoint(FeedConfig feedConfig, FacetListMapper facetListMapper) {
        String endpointPath = feedConfig.getEndpointPaths().get(EndpointPath.FACETS).getObject();
        return new FacetListEndpoint(feedConfig.getBaseEndpointUrl(), endpointPath, facetListMapper);
    }

    @Provides
    public MvpdEndpoint provideMvpdEndpoint(FeedConfig feed, MvpdMapper mapper) {
        // No path lookup happens here; the endpoint gets the full config and the mapper.
        return new MvpdEndpoint(feed, mapper);
    }

    @Provides
    public SearchEndpoint provideSearchEndpoint(FeedConfig feedConfig, SearchMapper searchMapper) {
        String searchEndpointPath = feedConfig.getEndpointPaths().get(EndpointPath.SEARCH).getObject();
        return new SearchEndpoint(feedConfig.getBaseEndpointUrl(), searchEndpointPath, searchMapper);
    }

    @Provides
    public TapeEndpoint provideTapeEndpoint(FeedConfig feedConfig, TapeMapper tapeMapper) {
        String tapeEndpointPath = feedConfig.getEndpointPaths().get(EndpointPath.TAPE).getObject();
        return new TapeEndpoint(feedConfig.getBaseEndpointUrl(), tapeEndpointPath, tapeMapper);
    }

    @Provides
    public LowerThirdEndpoint provideLowerThirdEndpoint(FeedConfig feedConfig, LowerThirdMapper lowerThirdMapper) {
        String endpointPath = feedConfig.getEndpointPaths().get(EndpointPath.LOWER_THIRDS).getObject();
        return new LowerThirdEndpoint(feedConfig.getBaseEndpointUrl(), endpointPath, lowerThirdMapper);
    }

    @Provides
    public ScheduleEndpoint provideScheduleEndpoint(FeedConfig feedConfig, ScheduleMapper scheduleMapper) {
        String endpointPath = feedConfig.getEndpointPaths().get(EndpointPath.SCHEDULE).getObject();
        return new ScheduleEndpoint(feedConfig.getBaseEndpointUrl(), endpointPath, scheduleMapper);
    }

    @Provides
    public VideoDetailEndpoint provideVideoEndpoint(FeedConfig feedConfig, VideoDetailMapper videoMapper) {
        String endpointPath = feedConfig.getEndpointPaths().get(EndpointPath.ASSET_DETAIL).getObject();
        return new VideoDetailEndpoint(feedConfig.getBaseEndpointUrl(), endpointPath, videoMapper);
    }

    @Provides
    public VideoListEndpoint provideVideoEndpoint(FeedConfig feedConfig, VideoListMapper mapper) {
        String endpointPath = feedConfig.getEndpointPaths().get(EndpointPath.CONTAINERS).getObject();
        return new VideoListEndpoint(feedConfig.getBaseEndpointUrl(), endpointPath, mapper);
    }
}
