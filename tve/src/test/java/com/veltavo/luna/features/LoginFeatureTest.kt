package com.veltavo.luna.features

import android.app.Activity
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.mobile.presentation.LeadApplication
import com.veltavo.luna.presentation.LunaWebAuthActivity
import com.veltavo.luna.presentation.viewmodel.ViewModelState
import com.welrevel.watcher.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The sign-in state as the SDK's login feature keeps it: signed in while the token of a TV provider
 * sign-in is stored; authenticate signs a signed-in user out and starts the sign-in otherwise.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LeadApplication::class)
class LoginFeatureTest {

    private val app = AppDriver.app()
    private val login = LunaSdk().authFeature
    private val asked = mutableListOf<ViewModelState>()

    init {
        login.initialize(LoginFeature.Config { _, mode -> asked += mode })
    }

    @Test
    fun aSignInTokenSignsTheUserInAndAuthenticateSignsThemOut() {
        val states = login.observeAuthState().test()
        assertTrue(login.getAuthState().isAnonymous())

        // Signed out: the app's handler is asked to start the sign-in.
        login.authenticate(app).test().assertComplete()
        assertEquals(listOf<ViewModelState>(ViewModelState.Idle), asked)

        login.updateSonicToken("user-token")
        assertTrue(login.getAuthState().isAuthenticated())

        // Signed in: authenticate signs out, and nobody is asked to sign in.
        login.authenticate(app).test().assertComplete()
        assertTrue(login.getAuthState().isAnonymous())
        assertEquals(1, asked.size)
        states.assertValues(AuthState.AuthStateLoggedOut, AuthState.AuthStateLoggedIn, AuthState.AuthStateLoggedOut)
    }

    @Test
    fun storedWebSignInValuesOpenTheWebSignInInsteadOfTheAppsHandler() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        login.setWebAuthLoginUrl("http://127.0.0.1:8089/adobepass/login")
        login.setWebAuthToken("payload")

        login.authenticate(screen).test().assertComplete()

        assertTrue(asked.isEmpty())
        assertEquals(LunaWebAuthActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // A blank value counts as missing: the app's handler takes the request again.
        login.setWebAuthToken(" ")
        login.authenticate(screen).test().assertComplete()
        assertEquals(listOf<ViewModelState>(ViewModelState.Idle), asked)
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
