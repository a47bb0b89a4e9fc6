/*
 * A favourite toggle button that sends taps to a FavoriteButtonViewModel, which reports outcomes
 * back as Rx event streams. The view turns those events into icon swaps, content descriptions,
 * toasts, enable and disable changes, and progress hiding. The streams are subscribed in
 * onAttachedToWindow and cleared in onDetachedFromWindow, so state changes only reach the view
 * while it is attached. initialiseWith hands the content id, title, slug, URL and favourite type
 * to the view model, and those values then feed click tracking, toast choice and the visibility
 * updates sent to an injected VisibilityPresenter.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.veltavo.common.getActivity
import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.tve.TveStyleableArrays
import com.veltavo.tve.databinding.MyListBinding
import com.veltavo.tve.extensions.setTint
import com.veltavo.tve.extensions.getMutableDrawable
import com.veltavo.tve.extensions.makeToast
import com.veltavo.tve.extensions.makeToastView
import com.veltavo.tve.presentation.BaseCardWidget
import com.veltavo.tve.ui.components.presenters.VisibilityPresenter
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.setAccessibilityRole
import com.veltavo.tve.ui.components.utils.setContentDescriptions
import com.veltavo.tve.ui.components.viewmodels.FavoriteButtonViewModel
import com.veltavo.tve.ui.components.viewmodels.ListButtonInitializer
import com.welrevel.watcher.R
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The view model defaults to a fresh instance per button, so each button keeps its own favourite
 * state unless one is passed in.
 */
class MyListButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewModel: FavoriteButtonViewModel = FavoriteButtonViewModel()
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent, ListButtonInitializer {

    /**
     * Toast texts are looked up by the view model's current favorite type, and only Episode and
     * Show have entries in this map and the one below.
     */
    private val addedToastMessages = mapOf(
        FavoriteType.Episode to R.string.episode_added_to,
        FavoriteType.Show to R.string.show_added_to
    )
    private val removedToastMessages = mapOf(
        FavoriteType.Episode to R.string.episode_removed_from,
        FavoriteType.Show to R.string.show_removed_from
    )
    private val disposables = CompositeDisposable()
    private val addedToastMsg: Int
        get() = addedToastMessages[viewModel.favoriteType]
            ?: TODO("Not yet implemented")
    private val removedToastMsg: Int
        get() = removedToastMessages[viewModel.favoriteType]
            ?: TODO("Not yet implemented")
    private val toastLayoutRes: Int = R.layout.toast_message
    private val myListStringRes: Int = R.string.link_provider_my_list
    /**
     * Inflated with attachToRoot set to true, so the binding's layout becomes this frame's child
     * during construction.
     */
    private val binding = MyListBinding.inflate(LayoutInflater.from(context),this, true)

    /**
     * Both icons are tinted once in init by setColor and are then swapped into the image as the
     * favourite state changes.
     */
    private val addIcon = getMutableDrawable(R.drawable.ic_info_dialog_add)
    private val checkedIcon = getMutableDrawable(R.drawable.ic_info_dialog_checked)
    private var host: BaseCardWidget? = null
    /**
     * Resolved through Koin lazily, so the presenter is only fetched on the first successful add
     * or remove.
     */
    private val favouriteStateObserver: Lazy<VisibilityPresenter> = inject<VisibilityPresenter>()

    private fun getContentType(): String {
        return when (viewModel.favoriteType) {
            FavoriteType.Episode -> "video"
            else -> "show"
        }
    }

    /**
     * Maps the current favourite flag to the tracked control: a favourited item reports the remove
     * control, and any other item reports the add control.
     */
    private fun getElementType(): String {
        return if (viewModel.isFavorite) ControlType.MYLISTREMOVE.value
        else ControlType.MYLISTADD.value
    }

    private fun getFavouriteStateObserver() : VisibilityPresenter = favouriteStateObserver.value

    init {
        // Reads the first attribute of badgeAttrs as the tint colour, defaulting to 0 (fully
        // transparent) when the attribute is absent; the TypedArray is recycled right after.
        val typedArray = context.obtainStyledAttributes(attrs, TveStyleableArrays.badgeAttrs, 0, 0)
        setColor(typedArray.getColor(0, 0))
        typedArray.recycle()

        setOnClickListener {
            handleClick()
        }
        when {
            // The host is the context itself when it is a BaseCardWidget, otherwise the activity
            // behind the context; if neither is, host stays null and hideProgress does nothing.
            context is BaseCardWidget -> {
                host = context
            }
            context.getActivity() is BaseCardWidget -> {
                host = context.getActivity() as? BaseCardWidget
            }
        }
        setAccessibilityRole(context.getString(R.string.action_button))
    }

    /**
     * Updates the favourite state shown by this button.
     **/
    fun updateFavourite(visibility : Boolean){
        // Pushes an externally known favourite state into the view model without going through a
        // click or any tracking.
        viewModel.restoreState(visibility)
    }

    /**
     * Sets the color of the icons and the label.
     */
    private fun setColor(color: Int) {
        addIcon?.setTint(color)
        checkedIcon?.setTint(color)
        binding.listLabel.setTextColor(color)
    }

    private fun handleClick() {
        // The toggle runs before tracking, so getElementType below reads the favourite flag as
        // toggleFavorite left it.
        viewModel.toggleFavorite()
        viewModel.trackFavoriteClick()
        InteractionTracker().trackInteractionClick(
            element = getElementType(),
            targetScreen = viewModel.contentId,
            screenName = ScreenRoute.EPISODELIST.value,
            linkText = viewModel.title.orEmpty(),
            collectionId = viewModel.contentSlug,
            locationDetail = viewModel.contentUrl
        )
        // A single flag shared by every instance; the shown code only ever sets it to true.
        Companion.wasClicked = true
    }

    private fun showAddedState() {
        // The binding's root is the image that shows the icon, and the image and the label get the
        // same description as this frame.
        binding.root.setImageDrawable(checkedIcon)
        contentDescription = context.getString(com.welrevel.watcher.R.string.added)
        listOf(binding.root, binding.listLabel).setContentDescriptions(
            context.getString(com.welrevel.watcher.R.string.added)
        )
    }

    private fun showRemovedState() {
        binding.root.setImageDrawable(addIcon)
        contentDescription = context.getString(com.welrevel.watcher.R.string.add)
        listOf(binding.root, binding.listLabel).setContentDescriptions(
            context.getString(com.welrevel.watcher.R.string.add)
        )
    }

    private fun onAddSuccess() {
        // Tells the shared presenter that this content id is now favourited, then shows the added
        // toast for the current type.
        getFavouriteStateObserver().updateVisibility(viewModel.contentId, true)
        inflateToast(addedToastMsg)
    }

    private fun onRemoveSuccess() {
        getFavouriteStateObserver().updateVisibility(viewModel.contentId, false)
        inflateToast(removedToastMsg)
    }

    private fun enableButton() {
        isEnabled = true
    }

    private fun hideProgress(){
        host?.hideProgress()
    }

    /**
     * Runs while a removal is in progress, so taps are ignored until the completion event
     * re-enables the button.
     */
    private fun disableButton() {
        isEnabled = false
    }

    private fun showLinkProviderToast() {
        // The only inflateToast call with the plain toast_message layout; the add and remove
        // toasts use the default layout.
        inflateToast(myListStringRes, toastLayoutRes)
    }

    private fun showErrorToast() {
        context.makeToast(R.layout.toast_error)
    }

    companion object {
        var wasClicked = false
    }

    /**
     * Announces the toast message followed by the My List label.
     */
    private fun accessibilityDelegateFor(@StringRes stringRes: Int) =
        object : View.AccessibilityDelegate() {
            // The spoken text is the toast message followed directly by the My List string, with
            // no separator between them.
            override fun onPopulateAccessibilityEvent(
                host: View,
                event: AccessibilityEvent
            ) {
                super.onPopulateAccessibilityEvent(host, event)
                event.contentDescription = context?.getString(stringRes) + context?.getString(R.string.my_list)
            }
        }

    @Suppress("SameParameterValue")
    private fun inflateToast(@StringRes messageRes: Int, @LayoutRes layoutRes: Int = R.layout.toast_my_list_add_remove): View {
        // Inflated with no parent; when the layout has no view with the message id, the text and
        // delegate are skipped and the bare layout is still shown and returned.
        return View.inflate(context, layoutRes, null).apply {
            findViewById<TextView?>(com.blueshift.R.id.message)?.apply {
                text = context?.getString(messageRes)
                accessibilityDelegate = accessibilityDelegateFor(messageRes)
            }
        }.also { it.context.makeToastView(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Subscriptions are made on every attach and cleared on detach, so a view that is
        // re-attached later subscribes afresh instead of stacking listeners.
        disposables.addAll(
            viewModel.getShowCheckIconEvents().subscribe { showAddedState() },
            viewModel.getShowAddIconEvents().subscribe { showRemovedState() },
            viewModel.getFavoritedEvents().subscribe { onAddSuccess() },
            viewModel.getUnfavoritedEvents().subscribe { onRemoveSuccess() },
            viewModel.getAlreadyFavoriteStateEvents().subscribe { showLinkProviderToast() },
            viewModel.getRevertEvents().subscribe { showErrorToast() },
            viewModel.getListRemoveCompletedEvents().subscribe { enableButton() },
            viewModel.getListRemovingEvents().subscribe { disableButton() },
            viewModel.removeSuccessEvents.subscribe { hideProgress() }
        )

        viewModel.subscribeToLoginState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // clear() rather than dispose() leaves the CompositeDisposable usable, which the next
        // onAttachedToWindow relies on when it adds new subscriptions.
        disposables.clear()
        viewModel.dispose()
    }

    interface SuccessCallback {
        fun onSuccess()
    }

    override fun initialiseWith(
        id: String?,
        title: String?,
        isFavorite: Boolean,
        favoriteType: FavoriteType,
        contentSlug: String?,
        contentUrl: String?,
        trackEvents: Boolean,
        callback: SuccessCallback?) {
        // handleClick and the add and remove handlers read these values back from the view model.
        viewModel.initialiseWith(id, title, isFavorite, favoriteType, contentSlug, contentUrl, trackEvents, callback)
    }
}
