package com.torlator.aweref.brag;

import android.content.Context;

import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.ioc.IocModule;
import com.torlator.aweref.brag.zend.DefaultZendDeskConfig;
import com.torlator.aweref.brag.zend.ZendDeskConfig;

import dagger.Module;
import dagger.Provides;

import java.util.Collections;

import javax.inject.Singleton;

/**
 * Provides the rate prompt ("BRAG") objects: the BragManager that the player reports to, and the
 * prompt and feedback settings BragActivity reads. complete = false because the
 * AuthenticationAgent comes from the auth module.
 */
@Module(
        injects = {
                BragManager.class,
                BragConfig.class,
                ZendDeskConfig.class
        },
        complete = false,
        library = true
)
public class BragIocModule implements IocModule {

    private final Context mContext;
    private final String mBragAppId;

    /**
     * @param bragAppId the app's name on feedback tickets
     */
    public BragIocModule(Context context, String bragAppId) {
        mContext = context.getApplicationContext();
        mBragAppId = bragAppId;
    }

    /**
     * A singleton, so all screens report to one manager. Video-finished events are marked with
     * the authentication state that the processor keeps up to date.
     */
    @Provides
    @Singleton
    public BragManager provideBragManager(AuthenticationAgent authenticationAgent, BragConfig bragConfig) {
        AuthenticationProcessor authenticationProcessor = new AuthenticationProcessor();
        authenticationAgent.registerAuthenticationStateChangeListener(authenticationProcessor);
        authenticationAgent.requestAuthenticationState(authenticationProcessor);

        return new BragManager(mContext,
                Collections.<BragEventProcessor>singletonList(authenticationProcessor),
                Collections.<BragEventHandler>singletonList(
                        new VideosWatchedBragEventHandler(mContext, bragConfig)));
    }

    @Provides
    public BragConfig provideBragConfig() {
        return new DefaultBragConfig(mContext);
    }

    @Provides
    public ZendDeskConfig provideZendDeskConfig() {
        return new DefaultZendDeskConfig(mContext, mBragAppId);
    }
}
