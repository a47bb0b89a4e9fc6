/*
 * Sends closed-caption on or off requests to a Cast receiver as fixed JSON strings on a custom
 * message namespace. Each public request method picks its payload and passes it to sendMessage,
 * which hands it to the Cast API with the given client.
 */
package com.torlator.aweref.cast.messaging;

import com.torlator.log.Logger;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class CastMessageHelper {

    private static final Logger LOGGER = new Logger(CastMessageHelper.class.getSimpleName());
    /**
     * The receiver gets these messages only if it listens on this exact namespace string.
     */
    private static final String AWE_CAST_NAMESPACE = "urn:x-cast:com.torlator.awe.cast.messaging";
    private static final String CLOSED_CAPTIONS_ENABLED = "{\"closedCaptionsEnabled\":true}";
    private static final String CLOSED_CAPTIONS_DISABLED = "{\"closedCaptionsEnabled\":false}";

    protected static void sendMessage(GoogleApiClient apiClient, final String message) {
        PendingResult<Status> pendingResult = Cast.CastApi.sendMessage(apiClient,
            AWE_CAST_NAMESPACE,
            message);

        // The send completes asynchronously. This callback only logs the resulting status code, so
        // callers never learn whether delivery succeeded.
        pendingResult.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                LOGGER.v("PendingResult: ", status.getStatusCode());
            }
        });
    }

    public static void requestCaptionsOn(GoogleApiClient apiClient) {
        sendMessage(apiClient, CLOSED_CAPTIONS_ENABLED);
    }

    public static void requestCaptionsOff(GoogleApiClient apiClient) {
        sendMessage(apiClient, CLOSED_CAPTIONS_DISABLED);
    }
}
