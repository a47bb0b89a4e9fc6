package com.veltavo.tve.ui.components.utils

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.veltavo.luna.data.models.Video
import com.veltavo.tve.PlaySupport
import com.veltavo.tve.domain.model.AuthStatus
import com.veltavo.tve.domain.usecases.UpdateAuthStatusUseCase
import com.veltavo.tve.presentation.activities.AuthLauncherActivity
import com.veltavo.tve.presentation.viewmodel.AuthViewModel
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.sonicclient.model.SVideo
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * AuthGate's decision on a video card, in the app as it starts (its sign-in handler, sign-in status and
 * login state): a card opens at once, asks for sign-in and waits for it, or says the viewer is not entitled.
 * The cards are mapped from the content API's video, entitled, not entitled or saying nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AuthGateTest : KoinComponent {

    private val driver = AppDriver()
    private val opened = mutableListOf<String>()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stop() {
        PlaySupport.leave(driver)
        AppDriver.stopServer()
        stopKoin()
    }

    private fun card(entitlement: Boolean?): ListVideoModel = ComponentMappers.videoModelMapper(
        Video.from(SVideo().apply { id = "vid-$entitlement"; name = "A video"; this.entitlement = entitlement })
    )

    private fun tap(screen: Activity, card: ListVideoModel, name: String) =
        AuthGate.checkAccess(screen, card, screen as LifecycleOwner) { opened += name }

    /** The screen the app asked for since the last look, if any. */
    private fun asked(): String? = shadowOf(AppDriver.app()).nextStartedActivity?.component?.className

    private fun status(status: AuthStatus) = get<UpdateAuthStatusUseCase>().updateAuthStatus(status)

    @Test
    fun signedOutAFreeCardOpensAtOnceAndALockedOneWaitsForTheSignInToComplete() {
        val main = PlaySupport.startApp(driver)

        tap(main, card(true), "free")
        tap(main, card(null), "unknown")
        assertEquals(listOf("free", "unknown"), opened)
        assertNull(asked())

        tap(main, card(false), "locked")
        assertEquals(AuthLauncherActivity::class.java.name, asked())
        status(AuthStatus.AuthIdle)
        assertEquals(listOf("free", "unknown"), opened)
        status(AuthStatus.AuthCompleted)
        assertEquals(listOf("free", "unknown", "locked"), opened)
    }

    @Test
    fun aFailedSignInDropsTheLockedCard() {
        val main = PlaySupport.startApp(driver)

        tap(main, card(false), "locked")
        assertEquals(AuthLauncherActivity::class.java.name, asked())
        status(AuthStatus.AuthFailed)
        // The gate no longer waits: a sign-in completed later does not open the card.
        status(AuthStatus.AuthCompleted)

        assertEquals(emptyList<String>(), opened)
    }

    @Test
    fun signedInACardTheViewerIsNotEntitledToSaysSoInsteadOfAskingForSignIn() {
        val main = PlaySupport.startApp(driver)
        // A provider's code from the content stand-in's provider picker, traded as the sign-in screen trades it.
        val picker = URL("http://127.0.0.1:${Integer.getInteger("content.port", 8089)}/sonic/gauth/providers").readText()
        get<AuthViewModel>().submitGauthCode(Regex("code%3D([^\"&]+)").find(picker)!!.groupValues[1])
        PlaySupport.runUntil { PlaySupport.sdk.authFeature.getAuthState().isLoggedIn }

        tap(main, card(false), "locked")
        tap(main, card(true), "free")

        assertEquals(listOf("free"), opened)
        assertNull(asked())
        assertEquals(main.getString(R.string.authenticated_not_entitled_toast_home), currentToast?.toastMessage)
    }
}
