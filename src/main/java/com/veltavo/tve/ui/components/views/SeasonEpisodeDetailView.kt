/*
 * Shows an episode's metadata in an inflated layout: title, show name, air date, rating, duration,
 * season and episode, description and My List button. getBindingView creates the presenter and
 * binding and registers the presenter listeners, so it must run before bind. bind hides every
 * view, then reveals each one only when its field is present. The duration and season/episode text
 * reach their views through presenter callbacks rather than direct setters. Last, an accessibility
 * description is built from the item, and the text views are grouped as one accessible section.
 */
package com.veltavo.tve.ui.components.views

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.luna.data.models.Video as ContentItem
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.tve.databinding.VideoContainerMetadataBinding
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.presenters.DetailPresenter
import com.veltavo.tve.ui.components.utils.DateFormatter
import com.veltavo.tve.ui.components.utils.formatSeasonEpisode
import com.veltavo.tve.ui.components.utils.getFirstCategoryName
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.viewmodels.MyListViewModel
import com.welrevel.watcher.R

class SeasonEpisodeDetailView @JvmOverloads constructor(
    widgetArgs: BaseComponentTemplate.Arguments
) : BindingFrameLayout<ContentItem?>(widgetArgs.context) {

    /**
     * Set in getBindingView; bind calls processDuration and processSeasonEpisode on it, so binding
     * before inflation would throw.
     */
    private lateinit var presenter: DetailPresenter
    private lateinit var binding: VideoContainerMetadataBinding

    private fun setAirDate(contentItem: ContentItem?) {
        contentItem?.airDate?.let {
            binding.videoAirDate.apply {
                text = DateFormatter.formatDate(it)
                isVisible = true
            }
        }
    }

    private fun setVideoOverLine(item: ContentItem?) {
        item?.show?.name?.let {
            binding.videoOverline.apply {
                text = it
                isVisible = true
            }
        }
    }

    private fun setVideoParentalRating(contentItem: ContentItem?) {
        contentItem?.let {
            val videoParentalRating = it.getFirstCategoryName()
            videoParentalRating?.let {
                binding.videoParentalRating.apply {
                    text = it
                    isVisible = true
                }
            }
        }
    }

    private fun setVideoSubtitleHoursAndMinutes(hoursAndMinutes: String) {
        binding.videoSubtitle.apply {
            text = hoursAndMinutes
            isVisible = true
        }
    }

    private fun setVideoTitle(contentItem: ContentItem?) {
        contentItem?.title?.let {
            binding.videoTitle.apply {
                text = it
                isVisible = true
            }
        }
    }

    /**
     * A null item leaves the previous contentDescription in place, but the section grouping below
     * still runs.
     */
    fun setContentDescription(item: ContentItem?) {
        item?.let {
            // Argument order for the format string: show name, season/episode text, title,
            // description (tablets only), an empty slot, channel name, then the locked message.
            binding.root.contentDescription = (context.getString(
                R.string.show_detail_acc_name,
                it.show?.name,
                context.getString(R.string.season_episode_acc_format, it.seasonNumber, it.episodeNumber),
                it.title,
                getDescriptionIfEnabled(it),
                "",
                it.channel?.name,
                getLockedMessage(it)
            ))
        }
        // Runs even for a null item, grouping the views under an empty id and an empty video type.
        listOf(
            binding.expandableTextView,
            binding.videoAirDate,
            binding.videoOverline,
            binding.videoParentalRating,
            binding.videoSeasonEpisode,
            binding.videoSubtitle,
            binding.videoTitle,
        ).setAccessibleSection(
            item?.id.orEmpty(),
            item?.videoType.orEmpty()
        )
    }

    override fun bind(contentItem: ContentItem?) {
        // Every setter below only ever sets isVisible to true, so this reset keeps a previous
        // item's fields from staying visible when the new item lacks them.
        hideViews()
        setMyListButton(contentItem)
        setAirDate(contentItem)
        setDescription(contentItem)
        setVideoTitle(contentItem)
        setVideoOverLine(contentItem)
        setVideoParentalRating(contentItem)

        // Skipped for a null item, so videoSubtitle and videoSeasonEpisode stay hidden; otherwise
        // the presenter answers through the listeners registered in observeDuration and
        // observeSeason.
        contentItem?.also {
            presenter.processDuration(contentItem)
            // Assumes the video model mapper returns a ListVideoModel for this item; the cast
            // throws otherwise.
            val videoModel = ComponentMappers.getVideoModelMapper()(contentItem) as ListVideoModel
            presenter.processSeasonEpisode(videoModel.formatSeasonEpisode(context))
        }
        setContentDescription(contentItem)
    }

    fun setDescription(contentItem: ContentItem?) {
        contentItem?.description?.let {
            binding.expandableTextView.apply {
                expandableText = it
                // Collapses before watching for ellipsis, so new text always starts collapsed
                // whatever state the previous item left.
                collapse()
                observeEllipsis()
                isVisible = true
            }
        }
    }

    override fun getBindingView(): View {
        presenter = DetailPresenter()
        binding = VideoContainerMetadataBinding.inflate(LayoutInflater.from(context), this, false)
        observeDuration()
        observeSeason()
        setExpandableTextStyles()
        return binding.root
    }

    /**
     * A playable item yields an empty string, so that slot of the content description is blank.
     */
    fun getLockedMessage(it: ContentItem) =
        if (!it.isPlayable)
            context.getString(R.string.content_locked)
        else
            ""

    fun getDescriptionIfEnabled(contentItem: ContentItem?): String {
        // On non-tablets the description is left out of the spoken content description, even
        // though the visible text view still shows it.
        return if (isTablet(context)) {
            contentItem?.description.orEmpty()
        } else {
            // Empty description on non-tablet devices
            ""
        }
    }

    fun setMyListButton(contentItem: ContentItem?) {
        // The button appears only when isFavorite is non-null; a missing id becomes an empty
        // contentId, and the show id is the type key.
        contentItem?.isFavorite?.let { isFavorite ->
            binding.myListButton.apply {
                with(MyListViewModel) {
                    initialiseWith(
                        contentId = contentItem.id.orEmpty(),
                        contentTypeKey = contentItem.show?.id,
                        isFavorite = isFavorite,
                        favoriteType = FavoriteType.EPISODE,
                        isInDetailView = true
                    )
                }
                isVisible = true
            }
        }
    }

    fun hideViews() {
        binding.videoSubtitle.isVisible = false
        binding.myListButton.isVisible = false
        binding.videoAirDate.isVisible = false
        binding.expandableTextView.isVisible = false
        binding.videoTitle.isVisible = false
        binding.videoOverline.isVisible = false
        binding.videoSeasonEpisode.isVisible = false
        binding.videoParentalRating.isVisible = false
    }

    fun setExpandableTextStyles() {
        binding.expandableTextView.setDescriptionTextStyle(R.style.AndroidMobileBodySmall)
        binding.expandableTextView.setExpandOptionTextStyle(R.style.AndroidMobileBodySmall)
    }

    fun observeSeason() {
        presenter.setOnSeasonEpisodeListener { season ->
            binding.videoSeasonEpisode.apply {
                text = season
                isVisible = true
            }
        }
    }

    /**
     * The presenter chooses between the two formats, minutes only or hours and minutes; both write
     * the same subtitle view.
     */
    fun observeDuration() {
        presenter.setOnMinutesListener {
            setVideoSubtitleHoursAndMinutes(context.getString(R.string.season_episode_min, it))
        }
        presenter.setOnHoursMinutesListener {
            setVideoSubtitleHoursAndMinutes(
                context.getString(
                    R.string.season_episode_hr_min, it.hours, it.minutes
                )
            )
        }
    }
}
