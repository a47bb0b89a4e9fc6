/*
 * Shows a video item's details in a bottom sheet and offers one action button. The companion
 * factories turn a ListVideoModel or a PosterModel into an ItemInfoDialogModel and parcel it into
 * the fragment arguments. onViewCreated reads that model back, binds it to the layout, wires the
 * My List button and the action button, and configures the sheet behaviour. The action either
 * posts a fragment result or records a click and asks LoadPageViewModel to open the page. A
 * process-wide isShowing flag stops a second sheet from opening until the current one is
 * dismissed.
 */
package com.veltavo.tve.presentation.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import com.veltavo.android.events.payloads.enums.AccessType
import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.tve.databinding.DialogItemInfoBinding
import com.veltavo.tve.presentation.viewmodel.LoadPageViewModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.models.PosterModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.DateFormatter
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.formatDurationMinutes
import com.veltavo.tve.ui.components.utils.formatSeasonEpisode
import com.veltavo.tve.ui.components.utils.markAsHeading
import com.veltavo.tve.ui.components.views.MyListButton
import com.veltavo.tve.ui.components.views.loadImageOnLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welrevel.watcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The dialog is itself the My List success callback, so a favourite change can close the sheet
 * when the model asks for it.
 */
class ItemInfoDialog : BottomSheetDialogFragment(), MyListButton.SuccessCallback {

    companion object {
        val TAG = ItemInfoDialog::class.java.simpleName
        /**
         * This flag is shared by every instance. show sets it and onDismiss clears it, so while
         * one sheet is open, any further show call does nothing.
         */
        var isShowing = false

        /**
         * With belongsToSeason, the id, favourite state and title come from the parent video and
         * show name instead of the item. A non-null callback blanks the air date and duration.
         * shouldHandleResult becomes shouldDismissDialogue.
         */
        fun newInstance(
            context: Context,
            model: ListVideoModel,
            callback: MyListButton.SuccessCallback? = null,
            displayCtaButton: Boolean = true,
            belongsToSeason: Boolean = false,
            shouldHandleResult: Boolean = false,
            shouldHandleCtaClick: Boolean = false,
            fragmentListenerRequestKey: String = ""
        ): DialogFragment {
            // This val shadows the parameter. Inside the constructor arguments, model still means
            // the ListVideoModel. From the next statement on, it means the dialog model that goes
            // into the bundle.
            val model = ItemInfoDialogModel(
                id = if (belongsToSeason)
                    model.parentVideo?.id
                else
                    model.id,
                description = if (model.isFallbackItem) {
                    // Fallback items show a fixed string resource instead of their own
                    // description.
                    context.resources.getString(R.string.live_fallback_text)
                } else {
                    model.description
                },
                rating = model.parentalRating ?: "",
                isFavorite = if (belongsToSeason) {
                    // If parentVideo is null, the favourite state falls back to false and the id
                    // above becomes null.
                    model.parentVideo?.isFavorite ?: false
                } else {
                    model.isFavorite
                },
                airTime = formatDate(callback, model),
                duration = formatMetadata(context, callback, model),
                isListing = model.isListing,
                shouldUpdateUI = displayCtaButton,
                collectionId = model.collectionId,
                removedFavoriteSuccessListener = callback,
                title = if (!belongsToSeason)
                    model.title
                else
                    model.showName,
                routeUrl = model.routeUrl.orEmpty(),
                channel = model.channel,
                networkLogo = model.networkLogo,
                episode = model.formatSeasonEpisode(context),
                alias = model.alias,
                isPersonalized = model.isPersonalized,
                alternateItemId = model.alias,
                parentCollectionId = model.parentCollectionId,
                universalId = model.universalId,
                longDescription = model.longDescription,
                shouldDismissDialogue = shouldHandleResult,
                shouldHandleCtaClick = shouldHandleCtaClick,
                fragmentListenerRequestKey = fragmentListenerRequestKey,
                isLive = model.isLive,
                isPlaybackAllowed = model.isAvailableToPlay
            )

            val dialog = ItemInfoDialog()
            val args = Bundle()
            // The "BUNDLE_KEY" key must match the one onViewCreated reads. Otherwise the non-null
            // assertion there throws.
            args.putParcelable("BUNDLE_KEY", model)
            dialog.arguments = args
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialog)
            return dialog
        }

        /**
         * This returns an empty string when a callback is supplied or airDate is null. Otherwise
         * it returns the formatted air date.
         */
        private fun formatDate(callback: MyListButton.SuccessCallback?, model: ListVideoModel) =
            if (callback == null) {
                model.airDate?.let {
                    DateFormatter.formatDate(it)
                }.orEmpty()
            } else {
                ""
            }

        /**
         * Duration text is produced only when there is no callback, mirroring formatDate.
         */
        private fun formatMetadata(
            context: Context,
            callback: MyListButton.SuccessCallback?,
            model: ListVideoModel
        ) = if (callback == null) {
            model.formatDurationMinutes(context)
        } else {
            ""
        }

        /**
         * Episode sheets always use the Video favourite type, no button icon and the "more
         * episodes" label. The poster description fills both description fields, and the subtitle
         * is used as the episode line.
         */
        fun newEpisodeInstance(
            model: PosterModel,
            callback: MyListButton.SuccessCallback? = null,
            displayCtaButton: Boolean = true,
            shouldHandleResult: Boolean = false
        ): DialogFragment {
            val data = ItemInfoDialogModel(
                id = model.id,
                title = model.title,
                description = model.description,
                routeUrl = model.routeUrl ?: "",
                isFavorite = model.isFavorite,
                favoriteType = FavoriteType.Video,
                buttonDrawable = null,
                removedFavoriteSuccessListener = callback,
                shouldUpdateUI = displayCtaButton,
                channel = model.channel,
                buttonLabelResourceId = R.string.more_episodes,
                episode = model.subtitle.orEmpty(),
                alternateItemId = model.alternateItemId,
                isPersonalized = model.isPersonalized,
                collectionId = model.collectionId,
                parentCollectionId = model.parentCollectionId,
                alias = model.alias,
                networkLogo = model.networkLogo,
                universalId = model.universalId,
                longDescription = model.description,
                shouldDismissDialogue = shouldHandleResult
            )

            val dialog = ItemInfoDialog()
            val args = Bundle()
            args.putParcelable("BUNDLE_KEY", data)
            dialog.arguments = args
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialog)
            return dialog
        }
    }

    /**
     * This is resolved lazily through Koin the first time the action button triggers a page load.
     */
    private val viewModel by viewModel<LoadPageViewModel>()

    /**
     * The binding holds a value only between onCreateView and onDestroyView. It is cleared on
     * destroy so the fragment does not keep the old view hierarchy referenced.
     */
    private var binding: DialogItemInfoBinding? = null
    /**
     * This is filled from the model's route URL in onViewCreated and later passed to showPage.
     */
    var sourceId = ""

    /**
     * Reading b outside that window throws, so only view-lifecycle code may use it.
     */
    private val b get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogItemInfoBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the flag here lets the next show call open a sheet again.
        isShowing = false
    }

    override fun onSuccess() {
        // If the view is already gone, the binding is null and the sheet stays as it is.
        if (binding?.model?.shouldDismissDialogue == true) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog must be built through one of the factories. Without the parcelled model, this
        // assertion throws.
        val model = arguments?.getParcelable<ItemInfoDialogModel>("BUNDLE_KEY")!!
        b.model = model
        sourceId = model.routeUrl

        b.iconImage.loadImageOnLayout(model.networkLogo)
        // Passing this as the callback routes My List success back to onSuccess.
        b.myListButton.initialiseWith(model.id, model.universalId, model.isFavorite, model.favoriteType, model.collectionId, model.parentCollectionId, model.shouldUpdateUI, this)

        bindModel(model)
        setupPlayButton(model)
        setupBottomSheet()
    }

    private fun bindModel(model: ItemInfoDialogModel) {
        b.root.contentDescription = model.title ?: ""
        // The channel name is inserted into the format string and may be null.
        b.iconImage.contentDescription = resources.getString(R.string.network_logo, model.channel?.name)
        b.titleText.markAsHeading()
    }

    private fun setupBottomSheet() {
        // The cast assumes the dialog created by BottomSheetDialogFragment is a BottomSheetDialog.
        // It runs after view creation, when the dialog already exists.
        val bottomSheetBehavior = (dialog as BottomSheetDialog).behavior
        bottomSheetBehavior.setPeekHeight(resources.getDimension(R.dimen.bottom_sheet_default_peek).toInt())
        // The sheet opens fully expanded. The peek height set above only matters once it
        // collapses.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // A half-expanded sheet is forced to collapse, and collapsing dismisses.
                    // Dragging the sheet down therefore closes it instead of leaving it parked.
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    BottomSheetBehavior.STATE_COLLAPSED -> dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Nothing to do here
            }
        })
    }

    private fun setupPlayButton(model: ItemInfoDialogModel) {
        with(b.actionButton) {
            setText(getString(model.buttonLabelResourceId))

            // A null drawable id leaves the start drawable empty.
            val icon = model.buttonDrawable?.let {
                ContextCompat.getDrawable(context, it)
            }
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
            setOnClickListener {
                performAction(model, context)
            }
        }
    }

    private fun performAction(model: ItemInfoDialogModel, context: Context) {
        // The sheet is closed before either branch runs, so the action always ends the dialog.
        dismiss()
        if (model.shouldHandleCtaClick == true) {
            // The result carries an empty bundle. A listener registered for this key decides what
            // the click does.
            setFragmentResult(model.fragmentListenerRequestKey, Bundle())
        } else {
            sendAnalytics(model)
            // The hosting activity must be a LifecycleOwner, or this cast throws.
            viewModel.showPage(sourceId, model.alternateItemId, requireContext(), lifecycleOwner = activity as LifecycleOwner, model = model)
        }
    }

    private fun sendAnalytics(model: ItemInfoDialogModel) {
        // A fresh tracker is created per click. The event always reports the watch button, the
        // episode-list target screen and content type "video".
        val interactionTracker = InteractionTracker()
        interactionTracker.trackInteractionClick(
            element = ControlType.WATCHBUTTON.value,
            contentId = model.id,
            targetScreen = ScreenRoute.EPISODELIST.value,
            contentType = "video",
            locationDetail = model.routeUrl,
            linkText = b.actionButton.text.toString(),
            siteId = model.universalId,
            collectionId = model.collectionId,
            locationContainer = model.alias.orEmpty(),
            personalized = model.isPersonalized,
            siteBuilderId = model.parentCollectionId
        )
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Thanks to the shared flag, a second call while a sheet is open is ignored rather than
        // stacking another dialog.
        if (!isShowing) {
            super.show(manager, tag)
            isShowing = true
        }
    }
}
