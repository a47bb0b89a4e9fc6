/*
 * Dagger 1 module that builds the Adobe Pass auth objects from one Android Context. It binds the
 * AuthenticationAgent and AuthorizationAgent types to a single SNIAdobePassAgent.
 */
package com.alsania.watcher.adobepass.ioc;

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
import com.alsania.watcher.adobepass.SNIAdobePassAgent;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * overrides lets these bindings replace same-keyed ones from other modules. complete=false permits
 * parameters such as DeviceClass, MvpdEndpoint and UrlTokenizer, which no method here provides.
 */
@dagger.Module(
        library = true,
        overrides = true,
        injects = {AuthenticationAgent.class, AuthorizationAgent.class, AdobePassAgent.class,
                VideoSigningManager.class, RequestorConfiguration.class},
        complete = false)
public class SNIAdobePassAuthIocModule implements IocModule {

    // Set once by the constructor and read by every method that builds an object, so it must not
    // be null by the time the graph first resolves a binding.
    private Context mContext;

    public SNIAdobePassAuthIocModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    public AuthenticationAgent provideAuthenticationAgent(AdobePassAgent adobePass) {
        // Returns the agent as-is, so authentication and authorization resolve to the same
        // singleton AdobePassAgent.
        return adobePass;
    }

    @Provides
    @Singleton
    public AuthorizationAgent provideAuthorizationAgent(AdobePassAgent adobePass) {
        return adobePass;
    }

    @Provides
    @Singleton
    public AdobePassAgent provideAdobePass(DeviceClass deviceClass, MvpdEndpoint mvpdEndpoint,
                                           MvpdListApiAdapter mvpdListApiAdapter, RequestorConfiguration requestorConfig) {

        return new SNIAdobePassAgent(mContext, deviceClass, mvpdEndpoint, mvpdListApiAdapter, requestorConfig);
    }

    @Provides
    @Singleton
    public RequestorConfiguration provideRequestorConfiguration(RequestorIdSigner requestorIdSigner) {
        // The configuration and the signer both read from this Context's Resources, and the
        // configuration receives the singleton signer.
        return new DefaultRequestorConfiguration(mContext.getResources(), requestorIdSigner);
    }

    @Provides
    @Singleton
    public RequestorIdSigner provideRequestorIdSigner() {
        return new DefaultRequestorIdSigner(mContext.getResources());
    }

    // Unscoped, so each injection builds a new authorizer over the shared AuthorizationAgent.
    @Provides AdobePassVideoAuthorizer provideAdobePassVideoAuthorizer(AuthorizationAgent authorizationAgent) {
        return new AdobePassVideoAuthorizer(mContext, authorizationAgent);
    }

    @Provides
    @Singleton
    public VideoSigningManager provideVideoSigningManager(AdobePassVideoAuthorizer videoAuthorizer,
                                                          UrlTokenizer urlTokenizer) {

        // Unlike the other methods, this passes the application Context obtained from mContext
        // rather than mContext itself.
        return new AdobePassVideoSigningManager(mContext.getApplicationContext(), videoAuthorizer, urlTokenizer, true);
    }
}
