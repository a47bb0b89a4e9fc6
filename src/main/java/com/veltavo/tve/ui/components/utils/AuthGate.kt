package com.veltavo.tve.ui.components.utils

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.presentation.viewmodel.ViewModelState
import com.veltavo.tve.domain.model.AuthStatus
import com.veltavo.tve.presentation.dialogs.ItemInfoDialogModel
import com.veltavo.tve.presentation.utils.ProgressUtils
import com.veltavo.tve.presentation.viewmodel.AuthViewModel
import com.veltavo.tve.ui.components.models.HeroContentItemModel
import com.veltavo.tve.ui.components.models.HeroModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.welrevel.watcher.R
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import timber.log.Timber

/**
 * AuthGate is a utility object that handles authentication checks across the app.
 * It decides whether an item needs the user to sign in, or whether the user lacks
 * the entitlement for it, and starts the login flow when needed.
 *
 *
 * Dependencies are resolved through Koin.
 */
object AuthGate : KoinComponent {
    
    /**
     * Reference to the ViewModel responsible for handling authentication flow and state.
     * Initialized during auth check and used to observe login results.
     */
    private var authViewModel: AuthViewModel? = null
    /**
     * Replaced with a fresh LunaSdk on every checkAccess call. Until the first call it is null, so
     * every gate that reads the login state reports false.
     */
    private var sessionManager: LunaSdk? = null

    // Stores callback to execute when auth completes
    private var pendingCallback: (() -> Unit)? = null

    /**
     * Handler that is asked to start the login flow.
     */
    private val config: LoginFeature.AuthCallbackHandler by inject()

    /**
     * Reads the flag of the current login state.
     *
     * @return The flag reported by the current login state, or false when it is unavailable
     */
    private fun hasActiveSubscription(): Boolean {
        val login = sessionManager?.getLoginFeature()
        // Returns the current login state's isAnonymous() flag. It falls back to false when the
        // SDK, login feature or login state is null.
        val hasSubscription = login?.currentLoginState()?.isAnonymous() ?: false
        return hasSubscription
    }

    /**
     * Determines if the given item requires user to login.
     *
     * @param item The content or feature that requires entitlement check
     * @return True if the login flow has to be started, false otherwise
     */
    fun requiresAuth(item: Any?): Boolean {
        // A null item always counts as needing login. For null, checkAccess starts login and never
        // reaches the toast check.
        return when (item) {
            is ListVideoModel -> requiresAuthForCard(item)
            is HeroModel -> requiresAuthForItem(item)
            is CollectionContentItem -> item.type == ContentType.Video &&
                item.video?.isPlaybackAllowed == false && hasActiveSubscription()
            is HeroContentItemModel ->
                item.contentInfo?.isAvailable == false && hasActiveSubscription()
            is ItemInfoDialogModel -> {
                requiresAuthDialog(item)
            }
            null -> true
            else -> false
        }
    }


    /**
     * Items whose playback is allowed return early, before the login state is read.
     */
    private fun requiresAuthDialog(item: ItemInfoDialogModel): Boolean {
        if(item.isPlaybackAllowed) return false
        return hasActiveSubscription() && item.favoriteType == FavoriteType.Video
    }

    private fun requiresAuthForItem(item: HeroModel): Boolean {
        // Live heroes are gated whatever their content type. Other heroes are gated only when they
        // are videos.
        val isVideoOrLiveChannel = item.type == ContentType.Video || item.isLive
        return isVideoOrLiveChannel && !item.playbackAllowed && hasActiveSubscription()
    }


    private fun requiresAuthForCard(item: ListVideoModel): Boolean {
        // Listings that are not live never require login.
        if (item.isListing) {
            if (item.isLive) {
                // A null channel yields false here, because null == false is false.
                return item.channel?.isAccessible == false && hasActiveSubscription()
            }
        } else {
            if (!item.playbackAllowed && hasActiveSubscription()) {
                return true
            }
        }
        return false
    }


    /**
     * Initiates the authentication flow through the login handler.
     *
     * @param context The context needed for the login flow
     * @param owner The lifecycle owner used to observe the login result
     */
    private fun startLogin(
        context: Context, owner: LifecycleOwner?
    ) {
        // The login flow is requested even when owner is null. In that case no observer is
        // attached, so the stored callback is not run by this call.
        config.onAuthRequest(context, ViewModelState.Idle)
        // Observe the login result
        owner?.let { observeLogin(it) }
    }

    /**
     * Observes the authentication status so the pending callback runs once login completes.
     *
     * @param owner The lifecycle owner to observe the auth status
     */
    private fun observeLogin(
        owner: LifecycleOwner,
    ) {
        // With a null authViewModel nothing is observed and the stored callback stays pending
        // until replaced.
        authViewModel?.authState?.observe(owner, LoginObserver())
    }

    /**
     * Performs an authentication check and executes the callback if access is granted.
     *
     * This is the main entry point for the auth check flow. It:
     * 1. Starts the login flow and keeps the callback if the item requires auth
     * 2. Shows the not-entitled toast if the item is not available to the user
     * 3. Otherwise calls the callback immediately
     *
     * @param context The context for navigation
     * @param item The content or feature to check access for
     * @param owner The lifecycle owner for the auth flow
     * @param callback Callback to execute when access is granted
     */
    fun checkAccess(
        context: Context,
        item: Any?,
        owner: LifecycleOwner?,
        callback: () -> Unit
    ) {
        // Both dependencies are fetched again on each call, because LoginObserver nulls
        // authViewModel after every finished login.
        authViewModel = get<AuthViewModel>()
        sessionManager = get<LunaSdk>()
        val requiresAuth = requiresAuth(item)

        if (requiresAuth) {
            // The callback is stored before login starts, so the observer finds it whenever a
            // status arrives. A later call overwrites any callback still pending.
            pendingCallback = callback
            startLogin(context, owner)
        } else {
            // The not-entitled toast is considered only when no login is needed. The callback
            // never runs for such items.
            if (needsEntitlementToast(item)) {
                showToast(context, R.string.authenticated_not_entitled_toast_home)
            } else {
                callback()
            }
        }
    }

    /**
     * Determines if the item requires a toast message to be displayed.
     *
     * @param item The content or feature to check access for
     * @return True if the not-entitled toast should be shown, false otherwise
     */

    fun needsEntitlementToast(item: Any?): Boolean = when (item) {
        is CollectionContentItem -> item.type == ContentType.Video && item.video?.let { !ProgressUtils.isWatchable(it) } ?: false
        is ListVideoModel -> !item.isAvailableToPlay
        is HeroContentItemModel -> item.contentInfo?.let { !it.isAvailable } ?: false
        is ItemInfoDialogModel -> !item.isPlaybackAllowed && item.favoriteType == FavoriteType.Video
        is HeroModel -> item.isLiveOrClipRestricted
        // Unreachable for null through checkAccess, since requiresAuth(null) is true.
        null -> true
        else -> false
    }

    /**
     * Observer class that handles authentication status changes.
     *
     * Idle statuses, and the NotStarted an earlier sign-in screen left, are ignored. When the
     * status is completed, it executes the callback. Every other status stops the observation and
     * clears the stored state.
     */
    private class LoginObserver : Observer<AuthStatus> {
        override fun onChanged(status: AuthStatus?) {
            // Idle keeps the observer attached and the callback stored, so only a later final
            // status ends the wait.
            if (status == AuthStatus.AuthIdle || status == AuthStatus.NotStarted) return  // Don't reset while idle
            if (status == AuthStatus.AuthCompleted) {
                Timber.d("Logged In successfully")
                // The callback runs only on AuthCompleted. Any other non-idle status drops it
                // unrun.
                pendingCallback?.invoke()
            } else {
                Timber.d("Login Cancelled/ Failed")
                // Don't execute callback if not authenticated
            }
            // Remove the observer and clean up
            authViewModel?.authState?.removeObserver(this)
            pendingCallback = null
            authViewModel = null
        }
    }
}
