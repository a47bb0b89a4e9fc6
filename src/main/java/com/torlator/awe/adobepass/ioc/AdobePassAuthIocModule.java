/*
 * Tells the Dagger graph how to build the AdobePass agent and the objects around it from the one
 * Context the module holds. provideAdobePass creates a single AdobePassAgent, and the two agent
 * providers hand that same object out as AuthenticationAgent and AuthorizationAgent; the
 * authorizer and the video signing manager are then built on top of it. RequestorConfiguration and
 * RequestorIdSigner are unscoped, so each request yields new instances that read the same
 * resources.
 */
package com.torlator.awe.adobepass.ioc;

import android.content.Context;

import com.torlator.awe.adobepass.AdobePassAgent;
import com.torlator.awe.adobepass.authorization.AdobePassVideoAuthorizer;
import com.torlator.awe.adobepass.authorization.AdobePassVideoSigningManager;
import com.torlator.awe.adobepass.configuration.DefaultRequestorConfiguration;
import com.torlator.awe.adobepass.configuration.DefaultRequestorIdSigner;
import com.torlator.awe.adobepass.configuration.RequestorConfiguration;
import com.torlator.awe.adobepass.configuration.RequestorIdSigner;
import com.torlator.awe.api.adapter.MvpdListApiAdapter;
import com.torlator.awe.api.endpoint.MvpdEndpoint;
import com.torlator.awe.auth.UrlTokenizer;
import com.torlator.awe.auth.VideoSigningManager;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authorization.AuthorizationAgent;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dependency injection module providing the AdobePass authentication, authorization and video signing components.
 */
@Module(injects = {
        AuthenticationAgent.class,
        AuthorizationAgent.class,
        VideoSigningManager.class,
        AdobePassAgent.class,
        RequestorConfiguration.class
}, complete = false, library = true)
public class AdobePassAuthIocModule implements IocModule {

    // Used by every provider that needs resources or passes a context on.
    private Context mContext;

    public AdobePassAuthIocModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    public AuthenticationAgent provideAuthenticationAgent(AdobePassAgent adobePass) {
        // Returns the agent itself rather than a new object, so authentication and authorization
        // share one AdobePassAgent's state.
        return adobePass;
    }

    @Provides
    @Singleton
    public AuthorizationAgent provideAuthorizationAgent(AdobePassAgent adobePass) {
        return adobePass;
    }

    @Provides
    @Singleton
    public AdobePassAgent provideAdobePass(DeviceClass deviceClass,
                                    MvpdEndpoint endpoint,
                                    MvpdListApiAdapter mvpdListApiAdapter,
                                    RequestorConfiguration requestorConfiguration) {
        return new AdobePassAgent(mContext, deviceClass, endpoint, mvpdListApiAdapter, requestorConfiguration);
    }

    // Unscoped: each injection builds a new configuration, and the signer it receives is new as
    // well.
    @Provides
    public RequestorConfiguration provideRequestorConfiguration(RequestorIdSigner requestorIdSigner) {
        return new DefaultRequestorConfiguration(mContext.getResources(), requestorIdSigner);
    }

    @Provides
    public RequestorIdSigner provideRequestorIdSigner() {
        return new DefaultRequestorIdSigner(mContext.getResources());
    }

    // Package-private and unscoped, so a new authorizer is made for each injection, including the
    // one for the singleton VideoSigningManager.
    @Provides
    AdobePassVideoAuthorizer provideAdobePassVideoAuthorizer(AuthorizationAgent authorizationAgent) {
        return new AdobePassVideoAuthorizer(mContext, authorizationAgent);
    }

    @Provides
    @Singleton
    public VideoSigningManager provideVideoSigningManager(AdobePassVideoAuthorizer videoAuthorizer, UrlTokenizer urlTokenizer) {
        // Passes the application context rather than mContext itself, so the singleton manager
        // holds the application context.
        return new AdobePassVideoSigningManager(mContext.getApplicationContext(), videoAuthorizer, urlTokenizer, true);
    }

}
