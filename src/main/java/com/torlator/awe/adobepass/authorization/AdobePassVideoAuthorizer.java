/*
 * Turns a Video into an authorization request for the agent and passes the outcome on to one
 * weakly held AdobePassAuthorizerListener. authorizeVideo chooses the resource string, which is
 * the video's auth ID or an MRSS built from the video, and wraps it with the video in an
 * AdobePassAuthorizationRequest. It gives the agent a listener for that call which remembers the
 * video. For authorized results the listener receives the token string. Failed results first get a
 * display detail filled in by mapMvpdError from the app's MVPD configuration. Results that arrive
 * before setListener is called, or after the listener has been collected, are logged and dropped.
 */
package com.torlator.awe.adobepass.authorization;

import android.content.Context;

import com.torlator.awe.AweApplication;
import com.torlator.awe.auth.MvpdConfiguration;
import com.torlator.awe.auth.authorization.AuthorizationAgent;
import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.awe.auth.authorization.AuthorizationListener;
import com.torlator.awe.auth.authorization.AuthorizationResult;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.mvpd.adobepass.AdobePassErrorDetail;
import com.torlator.awe.data.entity.mvpd.adobepass.AdobePassErrorMappings;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

/**
 * Provides a wrapper around the authorization agent provided by the SDK to handle authorizing
 * videos.
 *
 */
public class AdobePassVideoAuthorizer {

    private Logger LOGGER = new Logger(AdobePassVideoAuthorizer.class);

    /**
     * A weak reference, so this authorizer does not keep the listener alive. The owner must keep
     * its own strong reference, or callbacks stop arriving once the listener is collected.
     */
    private WeakReference<AdobePassAuthorizerListener> mListenerRef;
    private Context mAppContext;

    private AuthorizationAgent mAuthorizationAgent;

    /**
     * AdobePassAuthorizer is a wrapper around the SDK that provides authorization capabilities.
     *
     * @param context The context of the application
     * @param authorizationAgent The Adobe Pass Authorization Agent from the SDK
     */
    public AdobePassVideoAuthorizer(Context context, AuthorizationAgent authorizationAgent) {
        // Keeps the application context rather than the caller's context. mapMvpdError later casts
        // it to AweApplication.
        mAppContext = context.getApplicationContext();
        // Starts as an empty reference rather than null, so mListenerRef.get() safely returns null
        // until setListener is called.
        mListenerRef = new WeakReference<>(null);

        mAuthorizationAgent = authorizationAgent;
    }


    /**
     * Set the {@link AdobePassAuthorizerListener} that will receive the authZ proxy token from the
     * call to {@link AdobePassVideoAuthorizer}
     */
    public void setListener(AdobePassAuthorizerListener listener) {
        mListenerRef = new WeakReference<>(listener);
    }

    /**
     * Authorize a video asset using the authorization agent. The resulting token will be returned
     * to the {@link AdobePassAuthorizerListener} that was set using
     * {@link AdobePassVideoAuthorizer#setListener}
     *
     * @param video
     *        Video to authorize.
     *
     * @param mrssRequired A boolean that indicates if an MRSS should be built as the resource.
     */
    public void authorizeVideo(Video video, boolean mrssRequired) {
        LOGGER.d("[authorizeVideo] video=" + video);

        // A null video produces no callback at all, so a caller waiting on the listener is never
        // notified.
        if (video == null) {
            LOGGER.w("Video is null. Ignoring.");
            return;
        }

        // The catalog auth ID is the default resource. It is kept if no MRSS is required.
        String resourceId = video.getAuthInfo().getAuthId();
        if(mrssRequired) {
            LOGGER.d("[authorizeVideo] mrssRequired:true");
            try {
                MrssBuilder builder = new MrssBuilder(video);
                // resourceId is reassigned only after build() returns, so an encoding failure
                // leaves the auth ID in place.
                resourceId = builder.build(mAppContext);
                LOGGER.d("[authorizeVideo] new resourceId:" + resourceId);
            } catch(UnsupportedEncodingException e) {
                // The exception is only logged. Authorization still goes ahead, using the auth ID
                // as the resource.
                LOGGER.e(e.getMessage());
            }
        }

        LOGGER.d("[authorizeVideo] requesting authorization from agent.");
        AdobePassAuthorizationRequest request = new AdobePassAuthorizationRequest(resourceId, video);
        // A new inner listener is created for every call. It captures the video so that error
        // callbacks from the agent, which carry no request, can still report which video failed.
        AdobePassAutherizerListener listener = new AdobePassAutherizerListener(video);
        mAuthorizationAgent.authorizeVideo(request, listener);
    }

    /**
     * Called only by the inner listener, for results of the AdobePass type. The video is read from
     * the request inside the result, not from the inner listener.
     */
    private void onReceivedAuthorizationResult(AdobePassAuthorizationResult result) {

        LOGGER.d("[onReceivedAuthorizationResult] result.isAuthorized:" + result.isAuthorized());
        final AdobePassAuthorizerListener listener = mListenerRef.get();

        if (listener == null) {
            LOGGER.w("AdobePassAuthorizerListener is null.");
            return;
        }

        Video video = result.getAuthorizationRequest().getVideo();
        if (video == null) {
            LOGGER.w("Recieved authorization callback for" +
                    " untracked/already authorized video.");
            return;
        }

        // On success only the raw token string is passed on. The parsed TTL and resource ID stay
        // on the token object.
        if (result.isAuthorized()) {
            String authZToken = result.getToken().getTokenString();
            listener.onVideoAuthorized(video, authZToken);
        } else {
            AuthorizationError error = result.getError();
            // Changes the error object in place, so the listener sees the mapped detail on the
            // same instance.
            mapMvpdError(mAppContext, error);
            listener.onAuthorizationError(video, error);
        }

    }

    /**
     * Fills error.mappedErrorDetail. The configuration is looked up first by error.originalError;
     * if there is no entry, the "Default Error" entry is used. A matching entry replaces the
     * detail only when useAdobeDesc() is false; otherwise mappedErrorDetail is left as it was. For
     * example, if there is no entry for the error but a default entry has useAdobeDesc false, the
     * default body is used. When no mappings are configured at all, the original detail is copied
     * over.
     */
    private void mapMvpdError(Context ctx, AuthorizationError error){
        LOGGER.d("[mapMvpdError]");
        // Assumes the application class is AweApplication; any other application class makes this
        // cast throw.
        AweApplication aweApplication = (AweApplication) ctx.getApplicationContext();

        final MvpdConfiguration mvpdConfiguration =
                (MvpdConfiguration) aweApplication.getConfiguration(MvpdConfiguration.CONFIG_KEY);

        AdobePassErrorMappings mvpdErrorMappings =
                (AdobePassErrorMappings) mvpdConfiguration.getValue(
                        MvpdConfiguration.MVPD_ERROR_MAPPINGS);

        if(mvpdErrorMappings != null){

            Maybe<AdobePassErrorDetail,Void> mappedErrorDetail;

            mappedErrorDetail = mvpdErrorMappings.get(error.originalError);
            if(mappedErrorDetail.isPresent()){
                AdobePassErrorDetail detail = mappedErrorDetail.getObject();
                if(!detail.useAdobeDesc()){
                    error.mappedErrorDetail = detail.getBody();
                }
            }else{
                mappedErrorDetail = mvpdErrorMappings.get("Default Error");
                if(mappedErrorDetail.isPresent()){
                    AdobePassErrorDetail detail = mappedErrorDetail.getObject();
                    if(!detail.useAdobeDesc()){
                        error.mappedErrorDetail = detail.getBody();
                    }

                }
            }
        }else{
            //No mappings configured
            error.mappedErrorDetail = error.originalErrorDetail;
        }
    }

    /**
     * Bridges the SDK's AuthorizationListener for a single authorizeVideo call back into this
     * authorizer.
     */
    private class AdobePassAutherizerListener implements AuthorizationListener {

        //the video this listener is authorizing
        private Video mVideo;

        private AdobePassAutherizerListener(Video video){
            this.mVideo = video;
        }

        @Override
        public void onAuthorizationResult(AuthorizationResult result) {
            LOGGER.d("[onAuthorizationResult] received authorization result.");

            // Only AdobePass results carry the token and error this class needs. Any other result
            // type is reported to the listener as an error instead.
            if (result instanceof AdobePassAuthorizationResult) {
                onReceivedAuthorizationResult((AdobePassAuthorizationResult) result);
            } else {
                LOGGER.e("[onAuthorizationResult] unable to handle non-adobepass authorization results.");

                final AdobePassAuthorizerListener listener = mListenerRef.get();
                if (listener == null) {
                    LOGGER.w("Could not return error to listener. Listener is null");
                    return;
                }
                Optional.absent();
                // Built for the video captured at construction, with a fixed message, because the
                // non-AdobePass result cannot be read.
                AuthorizationError error = new AuthorizationError("adobepass", 7700);
                error.setErrorMessage("unable to handle non-adobepass authorization results.");
                listener.onAuthorizationError(mVideo, error);
            }
        }

        @Override
        public void onAuthorizationError(AuthorizationError error) {
            LOGGER.e(error);

            // Errors from the agent go straight to the listener. Unlike failed results, they do
            // not pass through mapMvpdError.
            final AdobePassAuthorizerListener listener = mListenerRef.get();
            if (listener == null) {
                LOGGER.w("Could not return error to listener. Listener is null");
                return;
            }
            listener.onAuthorizationError(mVideo, error);
        }
    }

}
