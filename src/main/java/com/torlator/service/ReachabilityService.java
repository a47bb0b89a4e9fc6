package com.torlator.service;

import android.content.Context;

import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.reachability.ReachabilityManager;
import com.torlator.log.Logger;

/**
 * Lets code that ran into a connectivity problem say so: the app's ReachabilityManager runs a new
 * reachability test, ignoring its cached result, and its listeners (the screens) react to the
 * outcome.
 */
public final class ReachabilityService {

    private static final Logger LOGGER = new Logger(ReachabilityService.class);

    private ReachabilityService() {
    }

    public static void notifyOfProblem(Context context) {
        LOGGER.v("[notifyOfProblem] from ", context);
        ReachabilityManager reachabilityManager = IocContainerManager.getInstance().getIocContainer()
                .get(ReachabilityManager.class);
        reachabilityManager.pokeIgnoreCache();
    }
}
