/*
 * Registers the screens' view models, and the presentation objects they share, with Koin. View
 * models use Koin's viewModel DSL, so each screen gets an instance tied to its own lifecycle. The
 * countdown scheduler is a factory bound to its interface. The ECL auth manager, partner
 * attributes holder and visibility presenter are singles shared by every screen. Constructor
 * arguments come from get(), each resolved by type.
 */
package com.veltavo.tve.presentation.di

import com.veltavo.tve.deeplink.DeepLinkViewModel
import com.veltavo.tve.presentation.CountdownScheduler
import com.veltavo.tve.presentation.DefaultCountdownScheduler
import com.veltavo.tve.presentation.PartnerAttributesViewModel
import com.veltavo.tve.presentation.utils.EclAuthManager
import com.veltavo.tve.presentation.viewmodel.AboutMenuViewModel
import com.veltavo.tve.presentation.viewmodel.AccountMenuViewModel
import com.veltavo.tve.presentation.viewmodel.AppInfoViewModel
import com.veltavo.tve.presentation.viewmodel.AuthViewModel
import com.veltavo.tve.presentation.viewmodel.FavoriteStateViewModel
import com.veltavo.tve.presentation.viewmodel.LoadPageViewModel
import com.veltavo.tve.presentation.viewmodel.OnboardingViewModel
import com.veltavo.tve.presentation.viewmodel.PageViewModel
import com.veltavo.tve.presentation.viewmodel.SearchViewModel
import com.veltavo.tve.presentation.viewmodel.SplashViewModel
import com.veltavo.tve.presentation.viewmodel.ValidationViewModel
import com.veltavo.tve.ui.components.presenters.VisibilityPresenter
import com.veltavo.tve.ui.components.viewmodels.SelectedIndexViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

fun screensModule() = screensModule

/**
 * The screens' view models and the presentation objects they share.
 */
val screensModule = module {
    // Bound as CountdownScheduler, so injectors ask for the interface and each gets a new
    // DefaultCountdownScheduler.
    factory<CountdownScheduler> { DefaultCountdownScheduler() }
    // androidContext() is the context given to Koin at start, so this single holds no screen's
    // context.
    single { EclAuthManager(androidContext(), get(), get(), get()) }
    // Declared as a single rather than through viewModel, so one instance outlives every screen
    // and is not cleared with any of them.
    single { PartnerAttributesViewModel(get(), get()) }
    single { VisibilityPresenter() }

    viewModel {
        // Named arguments, so the order of the constructor's nine parameters does not matter here.
        SplashViewModel(
            lunaSDK = get(),
            splashScreenTimer = get(),
            getSplashScreenUserTokenState = get(),
            lunaSdkInitializer = get(),
            onBoardingStateUseCase = get(),
            eclInteractor = get(),
            getConfigUseCase = get(),
            ssoReAuthManager = get(),
            splashScreenSharedPreferences = get(),
        )
    }
    viewModel { OnboardingViewModel(get(), get()) }
    viewModel { DeepLinkViewModel(get()) }
    viewModel { AboutMenuViewModel(get(), get()) }
    viewModel { AccountMenuViewModel(get(), get(), get(), get(), get()) }
    viewModel { AppInfoViewModel(get()) }
    viewModel { SearchViewModel(get(), get()) }
    // These take no dependencies from the graph.
    viewModel { ValidationViewModel() }
    viewModel { AuthViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { LoadPageViewModel(get()) }
    viewModel { FavoriteStateViewModel(get()) }
    viewModel { PageViewModel() }
    viewModel { SelectedIndexViewModel() }
}
