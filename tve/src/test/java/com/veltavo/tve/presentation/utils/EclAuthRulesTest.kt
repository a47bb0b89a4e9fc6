package com.veltavo.tve.presentation.utils

import com.veltavo.ecl.ECL
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.domain.usecases.EclAuthUseCase
import com.veltavo.tve.legacymigration.providers.LegacyMigrationProvider
import com.welrevel.watcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/**
 * How the splash link ends when the earlier version's sign-in cannot be moved: the viewer stays
 * signed out, and the splash is told to go on (loading off) with the link's outcome.
 */
@RunWith(RobolectricTestRunner::class)
class EclAuthRulesTest {

    private val manager = EclAuthManager(AppDriver.app(), EclAuthUseCase(), object : LegacyMigrationProvider {
        override fun fetchLegacyCookie(authorize: Boolean): String = ""
    }, ConfigManager())

    /** Each test's application starts the app's Koin again, as a process start does. */
    @After
    fun stop() = stopKoin()

    @Test
    fun anUnreachableSignInServiceIsUnavailable() {
        val loading = manager.loadingStream.test()
        ECL.init(AppDriver.app(), "go")
        val result = ECL.migrate("authz=code-1", null, false)

        manager.handleAuthMigrationResult(result)

        assertEquals(ECL.Error.SONIC_LOGIN_UNAVAILABLE, result.error)
        assertEquals(SsoAuthState.UnavailableState, manager.getAuthState())
        assertTrue(manager.unavailableEvent.hasPendingEvent())
        assertNull(manager.getUserTokenLiveData().value)
        assertEquals(result, manager.getResultLiveData().value)
        loading.assertValues(false)
    }

    @Test
    fun aMigrationThatThrowsEndsAsUnhandled() {
        val loading = manager.loadingStream.test()

        manager.handleAuthMigrationError(IOException("reset"))

        assertEquals(SsoAuthState.ErrorState, manager.getAuthState())
        assertEquals(ECL.Error.UNHANDLED, manager.getResultLiveData().value?.error)
        assertEquals(false, manager.getLoadingLiveData().value)
        loading.assertValues(false)
    }
}
