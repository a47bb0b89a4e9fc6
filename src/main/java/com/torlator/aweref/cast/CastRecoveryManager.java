/*
 * Decides whether a saved cast session can be resumed, using the session and route ids held by the
 * preference manager, and finds the matching route among the router's current routes.
 */
package com.torlator.aweref.cast;

import android.support.v7.media.MediaRouter;
import android.text.TextUtils;

import com.torlator.awe.data.Maybe;

public class CastRecoveryManager {

    private CastPreferenceManager mPreferenceManager;

    public CastRecoveryManager(CastPreferenceManager preferenceManager){
        mPreferenceManager = preferenceManager;
    }

    public CastPreferenceManager getPreferenceManager(){
        return mPreferenceManager;
    }


    /**
     * Null and empty ids both count as absent, so if either one is missing, recovery is ruled out.
     */
    public boolean canConsiderSessionRecovery(){

        String preferredSessionId = mPreferenceManager.getSessionId();
        String preferredRouteId = mPreferenceManager.getRouteId();

        return !TextUtils.isEmpty(preferredSessionId) && !TextUtils.isEmpty(preferredRouteId);

    }

    public boolean isRecoveryRoute(MediaRouter.RouteInfo newRoute) {


        return canConsiderSessionRecovery()
                && newRoute.getId().equals(mPreferenceManager.getRouteId());
    }


    /**
     * Returns an error Maybe when the router lists no routes or when none of them has the stored
     * route id.
     */
    public Maybe<MediaRouter.RouteInfo, Void> findRecoveryRoute(MediaRouter router){


        return CastUtil.findMatchingRoute(router.getRoutes(), mPreferenceManager.getRouteId());

    }
}
