/*
 * Supplies onboarding screen data from the features config. getNetworkChannels fetches the
 * collection named by the welcome page config and turns each item that has an image into a network
 * icon. On any failure it reports the error and falls back to bundled drawables paired with
 * bundled accessibility names. getOnboardingState reads the welcome title and body from the same
 * config, using empty strings where they are missing.
 */
package com.veltavo.tve.domain.usecases

import android.content.Context
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.tve.data.repositories.LunaContentRepository
import com.veltavo.tve.domain.model.ImageInfo
import com.veltavo.tve.domain.model.OnBoardingNetworkIcons
import com.veltavo.tve.ui.components.utils.ErrorReporter
import com.welrevel.watcher.R
import io.reactivex.Single
import timber.log.Timber

/**
 * Use case for handling Onboarding data.
 *
 */
class OnboardingUseCase(
    private val context: Context,
    private val contentRepository: LunaContentRepository,
    private val getConfigUseCase: ConfigManager,
    private val errorEventInteractor: ErrorReporter,
) {

    fun getNetworkChannels(): Single<List<OnBoardingNetworkIcons>> {
        val layer = getConfigUseCase.getFeaturesConfig()
        // A missing config or icon alias becomes an empty string, and that string is still passed
        // to the repository.
        val path = layer?.welcomePage?.networkIcons.orEmpty()

        // Single.fromPublisher expects exactly one item, so an empty or multi-item source becomes
        // an error, which the onErrorReturn below also handles.
        return Single.fromPublisher(contentRepository.getContentByAlias(path))
            .map { collection ->
                // Get channel items from LunaSdk.
                collection.items
                    .filter { it.image != null }
                    .map { item ->
                        OnBoardingNetworkIcons(
                            accessibilityName = item.image?.alt.orEmpty(),
                            imageInfo = ImageInfo.ImageUrl(item.image?.url.orEmpty()),
                        )
                    }
            }
            .onErrorReturn {
                Timber.e(it)
                // Every failure is reported with the INTERNAL action type before the fallback is
                // built; zip stops at the shorter list, so 5 icons and 4 names give 4 entries.
                errorEventInteractor.reportApiError(
                    message = it.message.orEmpty(),
                    actionType = ErrorPayload.ActionType.INTERNAL,
                    httpCode = "",
                )
                // Zip 2 collections.
                getChannelIconIds().zip(context.resources.getStringArray(
                    R.array.onboarding_channel_icons_accessibility_names,
                ).toList())
                // Map each icon with its accessibility name.
                    .map { (icon, accessibilityName) ->
                        OnBoardingNetworkIcons(
                            accessibilityName,
                            ImageInfo.ImageResource(icon),
                        )
                    }
            }
    }

    fun getOnboardingState(): Single<OnboardingState> {
        return Single.just(
            OnboardingState(
                welcomeHeaderTitle = getConfigUseCase.getFeaturesConfig()?.welcomePage?.welcomeHeaderTitle.orEmpty(),
                welcomeBodyMessage = getConfigUseCase.getFeaturesConfig()?.welcomePage?.welcomeBodyMessage.orEmpty(),
            ),
        )
    }

    /**
     * Reads each resource id from the icon array, substituting tlc_onboarding_channel_icon for
     * entries that are not resources.
     */
    private fun getChannelIconIds(): List<Int> {
        val networkIconArray =
            context.resources.obtainTypedArray(R.array.onboarding_channel_icons)
        val iconsToSet = ArrayList<Int>()
        for (i in 0 until networkIconArray.length()) {
            iconsToSet.add(
                networkIconArray.getResourceId(
                    i,
                    R.drawable.tlc_onboarding_channel_icon,
                ),
            )
        }
        // The TypedArray can no longer be read once recycled, so this must follow the loop.
        networkIconArray.recycle()
        return iconsToSet
    }
}
