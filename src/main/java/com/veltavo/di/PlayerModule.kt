package com.veltavo.di

import android.view.ViewGroup
import com.veltavo.ads.ssai.AdTechDelegate
import com.veltavo.ads.ssai.TimeConversion
import com.veltavo.overlay.OverlayViewCoordinator
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.playerview.controls.PlayerControls
import com.veltavo.playerview.controls.visibility.BaseCardWidget
import com.veltavo.playerview.controls.visibility.ControlsVisibilityController
import com.veltavo.playerview.controls.visibility.TimeBarVisibilityController
import com.veltavo.playerview.utils.AdMarkerPositionCalculator
import com.veltavo.utils.lifecycle.LifecycleProvider
import com.veltavo.videoplayer.VideoPlayer
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The player's app-wide bindings: the one cast session of the app.
 */
val playerModule = module {
    single { CastInteractor(androidContext()) }
}

/**
 * The player's own bindings (AdTechPluginBootstrap's Koin). The player session scope holds one
 * player with its time conversion, ad delegate and lifecycle; each player view gets its own
 * controls, over the view given as parameter.
 */
val playerSessionModule = module {
    scope(EventsModule.playbackEventsModule) {
        scoped { TimeConversion() }
        scoped { VideoPlayer(androidContext(), timeConversion = get()) }
        scoped { AdTechDelegate(get()) }
        scoped { LifecycleProvider() }
        factory { (container: ViewGroup) ->
            PlayerControls(container, get(), OverlayViewCoordinator(), get(), AdMarkerPositionCalculator())
        }
    }
    factory { TimeBarVisibilityController() }
    factory { ControlsVisibilityController() }
    factory { BaseCardWidget() }
}
