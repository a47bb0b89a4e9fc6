/*
 * Renders one episode-style entry: title, description (shown only on tablets), image, episode
 * label, a duration and rating line, a lock icon, a progress bar and a now-playing marker. bind
 * stores the model and fills the views through bindActions and bindViews. The kebab icon opens an
 * item info dialog, and that dialog's result passes through an access check before reaching the
 * click listener. While attached, the widget feeds the playing-index LiveData into its
 * PlaylistPositionObserver and toggles the now-playing marker from that observer's selected value.
 * Both observations are removed on detach.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.common.getActivity
import com.veltavo.tve.databinding.WidgetTabbedContentDetailBinding
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.presentation.views.VideoProgressBarModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.presenters.PlaylistPositionObserver
import com.veltavo.tve.ui.components.utils.AuthGate
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ItemLayoutType
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.formatDurationMinutes
import com.veltavo.tve.ui.components.utils.formatEpisodeReference
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.BindingFrameLayout
import com.veltavo.tve.ui.components.views.ImageViewLoader
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.welrevel.watcher.R

class TabbedContentDetailWidget @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0,
        private val lifecycleOwner: LifecycleOwner?,
        private val playingObservers: PlayingObservers,
        private val episodeSubtitleEnabled: Boolean = false,
        private val listener: OnItemClickListener<ListVideoModel>? = null
) : BindingFrameLayout<ListVideoModel>(context, attributeSet, defStyleAttr) {

    companion object

    /**
     * Pairs the playing-index LiveData with the observer that listens to it. The default argument
     * builds a fresh PlaylistPositionObserver for every instance, so widgets given separate
     * instances never share one.
     */
    data class PlayingObservers(
            val playingVideoItemIndex: LiveData<Int>? = null,
            val showIsPlayingObserver: PlaylistPositionObserver = PlaylistPositionObserver(playingVideoItemIndex)
    )

    private val listPositionPresenter = playingObservers.showIsPlayingObserver

    /**
     * Backed by the position observer rather than a field, so reads return whatever that observer
     * holds.
     */
    var listPosition: Int
        get() = listPositionPresenter.position
        set(value) {
            listPositionPresenter.setPosition(value)
        }

    lateinit var binding: WidgetTabbedContentDetailBinding

    private var currentModel: ListVideoModel? = null

    override fun getBindingView(): View {
        binding = WidgetTabbedContentDetailBinding.inflate(
            LayoutInflater.from(context),
            this,
            false
        )

        return binding.root
    }

    /**
     * Re-applies the last bound model on resume, which also repeats the impression tracking and
     * progress update in bindActions. Nothing happens if no model has been bound yet.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        currentModel?.let {
            bind(it)
        }
    }

    override fun bind(model: ListVideoModel) {
        currentModel = model
        with(binding) {
            description.text = model.description
            description.visibility =
                if (UiUtils.isTablet(description.context)) View.VISIBLE
                else View.GONE

            title.text = model.title

            ImageViewLoader.loadImageOnceLaidOut(
                imageContainer.image,
                model.image
            )
            // With subtitles enabled the label shows the show name. Otherwise it shows the
            // formatted episode reference, or empty text when that reference is null.
            label.text = if (episodeSubtitleEnabled) model.showName else model.formatEpisodeReference(context).orEmpty()

            bindActions(model)
            bindViews(model)
        }
    }

    fun bindViews(model: ListVideoModel) {
        binding.root.bindAccessibilityDescription(model, true, ItemLayoutType.SHOW_DETAILS)
        listOf(
                binding.description,
                binding.imageContainer.image,
                binding.info,
                binding.label,
                binding.nowPlayingText,
                binding.title,
                binding.imageContainer.videoProgressBar
            ).setAccessibleSection(
            model.title,
            model.showName.orEmpty()
        )

        binding.kebabIcon.contentDescription = resources.getString(R.string.three_dot_menu, model.title)

    }

    fun bindActions(model: ListVideoModel) {
        binding.info.text = buildSubtitle(model)

        binding.lockIcon.visibility =
            if (!model.isAvailableToPlay) View.VISIBLE else View.GONE

        binding.kebabIcon.setOnClickListener {
            showItemInfoDialog(model)
        }

        // Fires on every bind, including the rebind on resume.
        InteractionImpressionTracker().trackVideoImpression(model)
        binding.imageContainer.videoProgressBar.updateProgress(
            VideoProgressBarModel(
                model.columnSpan,
                false
            )
        )
    }

    /**
     * Appends the duration and, when present, the parental rating, each followed by two spaces,
     * then trims the final separator. Duration D and rating R give "D  R"; with no rating the
     * result is just "D".
     */
    private fun buildSubtitle(model: ListVideoModel): StringBuilder {
        val builder = StringBuilder()

        builder.append(model.formatDurationMinutes(context))
            .append("  ")

        model.parentalRating?.let {
            builder.append("$it  ")
        }

        if (builder.isNotEmpty()) {
            builder.delete(builder.length - 2, builder.length)
        }

        return builder
    }

    fun showMenu(model: ListVideoModel, fragmentManager: LifecycleOwner) {
        // The click listener runs only from inside the AuthGate callback. It receives the model's
        // parentIndex, or 0 when that is null.
        AuthGate.checkAccess(context, model, fragmentManager) {
            listener?.onItemClick(model, model.parentIndex ?: 0)
        }
    }

    fun showItemInfoDialog(model: ListVideoModel) {
        // Without an AppCompatActivity behind this view there is no fragment manager, and the
        // method does nothing: no dialog, no analytics and no result listener.
        val fragmentManager = (getActivity() as? AppCompatActivity)?.supportFragmentManager

        if (fragmentManager != null) {
            ItemInfoDialog.newInstance(
                context = context,
                model = model,
                shouldHandleResult = true,
                fragmentListenerRequestKey = "watch now"
            ).show(fragmentManager, ItemInfoDialog.TAG)
            sendInfoAnalytics(model)
            lifecycleOwner?.let { owner ->
                fragmentManager.setFragmentResultListener("watch now", owner) { _, _ ->
                    model.fragmentRequestKey = "watch now"
                    showMenu(model, owner)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Both observations need an owner; without one, the now-playing marker is never updated.
        lifecycleOwner?.let { owner ->
            playingObservers.playingVideoItemIndex?.observe(
                lifecycleOwner,
                playingObservers.showIsPlayingObserver
            )

            playingObservers.showIsPlayingObserver.selected.observe(owner) {
                binding.nowPlaying.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Mirrors onAttachedToWindow, so a recycled widget that attaches again does not pile up
        // duplicate observers.
        playingObservers.playingVideoItemIndex?.removeObserver(
            playingObservers.showIsPlayingObserver
        )

        lifecycleOwner?.let {
            playingObservers.showIsPlayingObserver.selected.removeObservers(it)
        }
    }

    private fun sendInfoAnalytics(model: ListVideoModel) {
        InteractionTracker().trackInteractionClick(
            ControlType.INFOBUTTON.value,
            model.id,
            0,
            targetScreen = ScreenRoute.EPISODELIST.value,
            contentType = "video",
            linkText = model.title,
            siteId = model.universalId,
            collectionId = model.collectionId,
            locationDetail = model.sectionTitle,
            personalized = model.isPersonalized,
            siteBuilderId = model.parentCollectionId
        )
    }
}
