/*
 * Supplies a Dagger 1 object graph with the version 5 schedule implementations behind
 * ScheduleItemApiAdapter and ScheduleApiAdapter, plus a ScheduleRequest. The schedule adapter is
 * built around whichever item adapter the graph provides.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.ScheduleApiAdapter;
import com.torlator.awe.api.adapter.ScheduleItemApiAdapter;
import com.torlator.awe.api.v5.adapter.schedule.ScheduleApiAdapterV5;
import com.torlator.awe.api.v5.adapter.schedule.ScheduleItemApiAdapterV5;
import com.torlator.awe.data.request.ScheduleRequest;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

/**
 * complete = false lets the graph accept dependencies from other modules, and library = true stops
 * unused provisions from being flagged.
 */
@Module(
        complete = false,
        library = true,
        injects = {
                ScheduleItemApiAdapter.class,
                ScheduleApiAdapter.class,
                ScheduleRequest.class
        }
)
public class ScheduleApiIocModuleV5 implements IocModule {

    @Provides
    public ScheduleItemApiAdapter provideScheduleItemApiAdapter() {
        return new ScheduleItemApiAdapterV5();
    }

    @Provides
    public ScheduleApiAdapter provideScheduleApiAdapter(ScheduleItemApiAdapter scheduleItemApiAdapter) {
        return new ScheduleApiAdapterV5(scheduleItemApiAdapter);
    }

    @Provides
    public ScheduleRequest provideScheduleRequest() {
        // Not marked singleton, so each injection gets a new request.
        return new ScheduleRequest();
    }

}
