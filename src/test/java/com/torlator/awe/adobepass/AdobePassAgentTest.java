/*
 * Works the authentication agent from the container through the same calls the sign-in screens
 * make, then asks the video signing manager to sign a locked video. Every callback appends to the
 * shared answers list, and the driver's settle() runs the queued work after each step. The order
 * of steps matters, because each step changes the sign-in state that later requests read.
 */
package com.torlator.awe.adobepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.auth.VideoSigningListener;
import com.torlator.awe.auth.VideoSigningManager;
import com.torlator.awe.auth.authentication.AuthProviderRequestError;
import com.torlator.awe.auth.authentication.AuthProviderRequestListener;
import com.torlator.awe.auth.authentication.AuthenticationUserIdRequestError;
import com.torlator.awe.auth.authentication.AuthenticationUserIdRequestListener;
import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.builder.VideoBuilder;
import com.torlator.awe.ioc.IocContainerManager;
import com.welrevel.watcher.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.content.ContentServer;

/** How the agent answers for the sign-in state, and when a locked video gets its token. */
@RunWith(RobolectricTestRunner.class)
public class AdobePassAgentTest {

    private final AppDriver driver = new AppDriver();
    /**
     * Collects what the callbacks deliver, in arrival order: providers, error codes, signed URLs
     * or authorization errors.
     */
    private final List<Object> answers = new ArrayList<>();
    private AdobePassAgent agent;

    @Before
    public void startApp() throws Exception {
        AppDriver.startServer();
        driver.launch(AppDriver.launchIntent(null));
        // The agent comes from the IoC container after the app has launched, so it is the same
        // instance the screens use.
        agent = IocContainerManager.getInstance().getIocContainer().get(AdobePassAgent.class);
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    private boolean signedIn() {
        List<Boolean> state = new ArrayList<>();
        agent.requestAuthenticationState(authenticationState -> state.add(authenticationState.isAuthenticated()));
        // The state arrives through a callback, so settle() must run before the list is read;
        // get(0) throws if no answer arrived.
        driver.settle();
        return state.get(0);
    }

    private void step(Runnable step) {
        step.run();
        // Each agent call is settled before the next one, so every step sees the state the
        // previous step left.
        driver.settle();
    }

    /** The steps the sign-in screens take: start, choose the provider, report its page done. */
    private void signIn() {
        step(() -> agent.startAuthentication("TEST"));
        step(() -> agent.onProviderSelected("LakeviewCable"));
        // Reporting login success is what completes the sign-in; choosing a provider alone does
        // not.
        step(agent::onLoginSuccess);
    }

    /** Signs the catalog's locked vid-kitchen-s1e2; the answer (signed URL or error) goes to answers. */
    private void signLockedVideo() {
        VideoBuilder builder = new VideoBuilder();
        builder.setTitle("The Galley Problem");
        builder.setAuthId("vid-kitchen-s1e2");
        // The auth flag is what makes the signing manager ask for a token instead of returning the
        // URL as it is.
        builder.setRequiresAuth(true);
        builder.setRating("TV-PG");
        builder.setVideoURL(ContentServer.getBaseUrl() + "/media/vid-kitchen-s1e2.wav");
        Video video = builder.build();
        IocContainerManager.getInstance().getIocContainer().get(VideoSigningManager.class).signVideo(video, new VideoSigningListener() {
            @Override
            public void onVideoSigned(Video signed, String signedVideoUrl) {
                answers.add(signedVideoUrl);
            }

            @Override
            public void onVideoSigningError(Video signed, AuthorizationError error) {
                answers.add(error);
            }
        });
    }

    @Test
    public void signedOutUserHasNoProviderAndNoUserId() {
        agent.requestAuthProvider(new AuthProviderRequestListener() {
            @Override
            public void onReceiveAuthenticationProvider(AuthProvider authProvider) {
                answers.add(authProvider);
            }

            @Override
            public void onAuthenticationProviderRequestFailed(AuthProviderRequestError error) {
                answers.add(error.getErrorCode());
            }
        });
        agent.requestUserId(new AuthenticationUserIdRequestListener() {
            @Override
            public void onReceiveUserId(String userId) {
                answers.add(userId);
            }

            @Override
            public void onUserIdRequestError(AuthenticationUserIdRequestError error) {
                answers.add(error.getErrorCode());
            }
        });

        // signedIn() is evaluated first and settles, which also delivers the two answers above
        // before the list is compared.
        assertFalse(signedIn());
        // Both requests fail with error code 0; since both codes are equal, the order in which
        // they arrive does not matter.
        assertEquals(List.of(0, 0), answers);
    }

    @Test
    public void cancelledSignInStaysSignedOutEvenIfThePageReportsLater() {
        step(() -> agent.startAuthentication("TEST"));
        step(() -> agent.onProviderSelected("LakeviewCable"));
        step(agent::onProcessCancelled);
        // A login success reported after the cancel must not sign the user in.
        step(agent::onLoginSuccess);

        assertFalse(signedIn());
    }

    @Test
    public void lockedVideoGetsNoTokenWhileSignedOut() {
        signLockedVideo();
        driver.settle();

        // With nobody signed in, the signing fails before any token request, with
        // NOT_AUTHENTICATED.
        assertEquals(AuthorizationError.NOT_AUTHENTICATED, ((AuthorizationError) answers.get(0)).type);
    }

    @Test
    public void lockedVideoIsSignedWithATokenOnceSignedIn() {
        signIn();
        assertTrue(signedIn());

        signLockedVideo();
        driver.settle();

        // The message is the whole answers list, so a failure shows the error received instead of
        // just a bad cast.
        assertTrue(String.valueOf(answers), ((String) answers.get(0)).contains("/media/vid-kitchen-s1e2.wav?auth="));
    }

    @Test
    public void tokenRefusedWhenSignedOutWhileItIsRequested() {
        signIn();

        signLockedVideo();
        // Sign-out starts before settle(), so it overlaps the pending token request; the refusal
        // then comes back as NOT_AUTHORIZED_FOR_RESOURCE, carrying the service's original text,
        // not as NOT_AUTHENTICATED.
        agent.startDeauthentication();
        driver.settle();

        AuthorizationError error = (AuthorizationError) answers.get(0);
        assertEquals(AuthorizationError.NOT_AUTHORIZED_FOR_RESOURCE, error.type);
        assertEquals("User Not Authenticated Error", error.originalError);
    }
}
