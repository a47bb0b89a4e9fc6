/*
 * Static helpers for the cast code. One picks a media route by id from a candidate list and wraps
 * the result in a Maybe. The other turns a Play services status code into the name of its constant
 * as text, so codes from the Cast and common status sets read the same way.
 */
package com.torlator.aweref.cast;

import android.support.v7.media.MediaRouter;

import com.torlator.awe.data.Maybe;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class CastUtil {


    /**
     * Returns the first route whose id equals targetRouteId. It returns an error Maybe carrying
     * null when the list is null or empty or has no match, and a null target id never matches any
     * route.
     */
    public static Maybe<MediaRouter.RouteInfo, Void> findMatchingRoute(List<MediaRouter.RouteInfo> candidateRoutes, String targetRouteId) {
        Maybe maybe;
        if (null == candidateRoutes || candidateRoutes.isEmpty()) {
            maybe = Maybe.error(null);
        } else {
            // Holds the matching route once one is found. It stays null only when no id matched,
            // and the check below turns that case into an error Maybe.
            Maybe error = null;
            for (MediaRouter.RouteInfo route : candidateRoutes) {
                if (route.getId().equals(targetRouteId)) {
                    error = Maybe.object(route);
                    break;
                }
            }

            if (null == error) {
                error = Maybe.error(null);
            }
            maybe = error;
        }

        return maybe;
    }

    public static String getStatusMessage(Status status){
        return getStatusMessage(status.getStatusCode());
    }

    /**
     * Cast and common status codes share one switch, so each listed code maps to its constant's
     * name, for example SUCCESS to "SUCCESS". Any unlisted code n gives "(Unmapped) [n]", so the
     * raw value is never lost.
     */
    public static String getStatusMessage(int statusCode) {

        String message;

        switch (statusCode) {
            case CastStatusCodes.APPLICATION_NOT_FOUND:
                message = "APPLICATION_NOT_FOUND";
                break;
            case CastStatusCodes.APPLICATION_NOT_RUNNING:
                message = "APPLICATION_NOT_RUNNING";
                break;
            case CastStatusCodes.AUTHENTICATION_FAILED:
                message = "AUTHENTICATION_FAILED";
                break;
            case CastStatusCodes.CANCELED:
                message = "CANCELED";
                break;
            case CastStatusCodes.INTERNAL_ERROR:
                message = "INTERNAL_ERROR";
                break;
            case CastStatusCodes.INVALID_REQUEST:
                message = "INVALID_REQUEST";
                break;
            case CastStatusCodes.MESSAGE_SEND_BUFFER_TOO_FULL:
                message = "MESSAGE_SEND_BUFFER_TOO_FULL";
                break;
            case CastStatusCodes.MESSAGE_TOO_LARGE:
                message = "MESSAGE_TOO_LARGE";
                break;
            case CastStatusCodes.NETWORK_ERROR:
                message = "NETWORK_ERROR";
                break;
            case CommonStatusCodes.SUCCESS:
                message = "SUCCESS";
                break;
            case CommonStatusCodes.INTERRUPTED:
                message = "INTERRUPTED";
                break;
            case CommonStatusCodes.TIMEOUT:
                message = "TIMEOUT";
                break;
            case CastStatusCodes.NOT_ALLOWED:
                message = "NOT_ALLOWED";
                break;
            case CastStatusCodes.UNKNOWN_ERROR:
                message = "UNKNOWN_ERROR";
                break;
            default:
                message = "(Unmapped) [" + statusCode + "]";
                break;

        }

        return message;
    }
}
