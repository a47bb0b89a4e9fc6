/*
 * Card that shows one episode's metadata inside a BindingFrameLayout. bindModel stores the
 * CollectionItem and hands a video item's Video to bindEpisode. bindEpisode fills the title, show
 * name, season and episode label, duration, category rating, description and air date, sets up the
 * My List button through MyListViewModel and the actions presenter, and posts a player model to
 * the content presenter. Channel items with a channel payload only show the overline, and
 * showLiveFallback swaps the card to a placeholder title. getBindingView must run before any
 * binder, because every setter writes through the lateinit binding.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.veltavo.luna.data.models.CollectionItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.luna.data.models.Video
import com.veltavo.tve.databinding.VideoContainerMetadataBinding
import com.veltavo.tve.presentation.utils.ProgressUtils
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.presenters.PlayerContentHolder
import com.veltavo.tve.ui.components.presenters.VisibilityPresenter
import com.veltavo.tve.ui.components.utils.DateFormatter
import com.veltavo.tve.ui.components.utils.formatEpisodeLabel
import com.veltavo.tve.ui.components.utils.getFirstCategoryName
import com.veltavo.tve.ui.components.utils.toPlayerContentModel
import com.veltavo.tve.ui.components.viewmodels.MyListViewModel
import com.welrevel.watcher.R
import timber.log.Timber
import java.util.Date

class EpisodeCardView @JvmOverloads constructor(
    context: Context,
    private val presenter: PlayerContentHolder? = null,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val actionsPresenter: VisibilityPresenter? = null,
    private val lifecycle: LifecycleOwner,
) : BindingFrameLayout<CollectionItem>(context, attributeSet, defStyleAttr) {

    /**
     * Set only by getBindingView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: VideoContainerMetadataBinding
    /**
     * Last model given to bindModel; bindEpisode reads the episode title and show slug for
     * MyListViewModel from here, not from its own argument.
     */
    var item: CollectionItem? = null
    /**
     * Stays true once set, so the visibility observer is added at most once however many times the
     * card is rebound.
     */
    private var isObservingMyList = false

    override fun getBindingView(): View {
        binding = VideoContainerMetadataBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    private fun setAirDate(item: Video) {
        val airDate: Date? = item.airDate
        // With no air date, the view is hidden and its text cleared.
        if (airDate != null) {
            // Shown only when the formatter returns non-empty text; the date is formatted twice,
            // once for each line.
            binding.videoAirDate.isVisible = DateFormatter.formatDate(airDate).isNotEmpty()
            binding.videoAirDate.text = DateFormatter.formatDate(airDate)
        } else {
            binding.videoAirDate.isVisible = false
            binding.videoAirDate.text = ""
        }
    }

    private fun setExpandableTextView(episodeDetails: Video) {
        binding.expandableTextView.expandableText = episodeDetails.description.orEmpty()
        binding.expandableTextView.isVisible = !episodeDetails.description.isNullOrEmpty()
        binding.expandableTextView.setDescriptionTextStyle(R.style.AndroidMobileBodySmall)
        binding.expandableTextView.setExpandOptionTextStyle(R.style.AndroidMobileBodySmall)
        // Each bind starts collapsed, so a reused card does not keep a previous description
        // expanded.
        binding.expandableTextView.collapse()
        binding.expandableTextView.observeEllipsis()
    }

    private fun setParentalRating(item: Video) {
        val categoryName: String? = item.getFirstCategoryName()

        // With no category, the rating view is hidden and its text cleared.
        if (categoryName != null) {
            // An empty name hides the view while still setting the empty text.
            binding.videoParentalRating.isVisible = categoryName.isNotEmpty()
            binding.videoParentalRating.text = categoryName
        } else {
            binding.videoParentalRating.isVisible = false
            binding.videoParentalRating.text = ""
        }
    }

    private fun setSeasonEpisode(item: Video) {
        binding.videoSeasonEpisode.apply {
            // The cast throws ClassCastException if the mapper returns any other model type.
            val videoModel = ComponentMappers.videoModelMapper.invoke(item) as ListVideoModel
            val formattedText = videoModel.formatEpisodeLabel(context)
            isVisible = formattedText.isNotBlank()
            text = formattedText
        }
    }

    private fun setSubtitle(item: Video) {
        binding.videoSubtitle.apply {
            // A null duration hides the subtitle and sets null text.
            isVisible = !formatDuration(item).isNullOrEmpty()
            text = formatDuration(item)
        }
    }

    /**
     * Channel layout: the show overline appears in place of the description, and the other fields
     * keep their last values.
     */
    fun showVideoOverline() {
        with(binding) {
            videoOverline.isVisible = true
            expandableTextView.isVisible = false
        }
    }

    override fun bindModel(model: CollectionItem) {
        item = model
        // Video and Channel items need their matching payload, else nothing is bound; any other
        // type is only logged.
        when (model.type) {
            is ContentType.Video -> model.video?.let { bindEpisode(it) }
            is ContentType.Channel -> model.channel?.let { showVideoOverline() }
            else -> {
                Timber.d("Cannot bind CollectionItem of type: ${model.type}")
            }
        }
    }

    fun bindEpisode(episodeDetails: Video) {
        // With a null isFavorite, the My List button and the actions presenter are left as they
        // were.
        episodeDetails.isFavorite?.let {
            episodeDetails.id?.let { contentId ->
                actionsPresenter?.apply {
                    setCurrentId(contentId)
                    updateVisibility(contentId, it)
                }
            }
            binding.myListButton.apply {
                val favouriteFormat = FavoriteType.Episode
                val streamId = episodeDetails.show?.id
                val contentId = episodeDetails.id
                with(MyListViewModel) {
                    initialiseWith(
                        watchlistItemId = contentId,
                        streamId = streamId,
                        isFavourite = it,
                        favoriteType = favouriteFormat,
                        episodeTitle = item?.video?.title,
                        episodeSeoSlug = item?.video?.show?.slug,
                        isFullEpisode = true,
                    )
                }
                // The button is hidden for live broadcasts even though its state is still
                // initialised.
                isVisible = !ProgressUtils.isLiveBroadcast(episodeDetails)
            }
        }
        setSeasonEpisode(episodeDetails)
        setSubtitle(episodeDetails)
        setParentalRating(episodeDetails)
        presenter?.postContentData(episodeDetails.toPlayerContentModel())
        binding.videoTitle.text = episodeDetails.title ?: ""
        binding.videoOverline.text = episodeDetails.show?.name ?: ""
        setExpandableTextView(episodeDetails)
        setAirDate(episodeDetails)
        // The observer lives as long as the lifecycle owner from the constructor and updates the
        // button on every visibility change; actionsPresenter is a val, so the null check lets it
        // be used directly.
        if (!isObservingMyList && actionsPresenter?.visibility != null) {
            isObservingMyList = true
            actionsPresenter.visibility?.observe(lifecycle) { isInMyList ->
                binding.myListButton.updateFavourite(isInMyList)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun showLiveFallback() {
        binding.videoTitle.text = context.getString(R.string.live_fallback_text)
        // The overline turns invisible and keeps its space, while the other fields are gone and
        // take none.
        binding.videoOverline.isInvisible = true
        binding.videoSeasonEpisode.isGone = true
        binding.videoSubtitle.isGone = true
        binding.videoParentalRating.isGone = true
        binding.videoAirDate.isGone = true
        binding.expandableTextView.isGone = true
        binding.myListButton.isGone = true
    }

    fun formatDuration(episodeDetails: Video): String? {
        val durationMilliseconds = episodeDetails.duration ?: return null
        // Duration is given in milliseconds
        val durationMinutes = durationMilliseconds / 60000

        return if (durationMinutes < 60) {
            context.getString(R.string.season_episode_min, durationMinutes)
        } else {
            context.getString(
                R.string.season_episode_hr_min,
                durationMinutes / 60,
                durationMinutes.rem(60),
            )
        }
    }
}
