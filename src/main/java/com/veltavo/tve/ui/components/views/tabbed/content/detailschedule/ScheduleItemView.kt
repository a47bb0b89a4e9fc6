/*
 * Abstract schedule card that inflates the mini schedule binding and fills it from a ContentItem.
 * Season/episode, rating, start time, the fallback flag and the play icon come only from a
 * ListVideoModel. bind runs a fixed sequence of setters, records a video impression for list video
 * items, and then groups the views into one accessibility section. The kebab icon opens an item
 * info dialog and records an info-button click. binding is lateinit and is assigned only in
 * getBindingView, so bind depends on that having run first.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detailschedule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.veltavo.tve.ui.components.utils.DateFormatter
import com.veltavo.common.getActivity
import com.veltavo.tve.databinding.WidgetDetailScheduleMiniBinding
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.TimeFormatter
import com.veltavo.tve.ui.components.utils.UiUtils
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.formatSeasonEpisode
import com.veltavo.tve.ui.components.views.loadImageOnceLaidOut
import com.welrevel.watcher.R

abstract class ScheduleItemView
@JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
  ScheduleBaseView(context, attributeSet, defStyleAttr) {
  // Reading this before getBindingView assigns it throws UninitializedPropertyAccessException.
  lateinit var binding: WidgetDetailScheduleMiniBinding

  override fun bind(model: ContentItem) {
    // Null for other ContentItem types; the setters below then fall back to empty text, hidden
    // rows or the default start time.
    val listVideoModel = model as? ListVideoModel
    val listImageView = binding.imageContainer.image
    listImageView.loadImageOnceLaidOut(model.image)
    setHeadLine(model.headline)
    setFallbackText(listVideoModel?.isFallbackItem)
    setOverLine(listVideoModel)
    setUnderLine(listVideoModel)
    setScheduledStart(listVideoModel)
    setDescription(model.description)
    setInfoClickListener(listVideoModel, model)
    // The play icon is shown only when isListingWithMeta is true; a non-video model hides it.
    binding.playIcon.isVisible = listVideoModel?.isListingWithMeta == true
    // Runs on every bind, so a view that is rebound records another impression.
    listVideoModel?.let { InteractionImpressionTracker().trackVideoImpression(it) }
    setAccessibilityLabels(model)
  }

  override fun getBindingView(): View {
    // Inflated with attachToRoot false; the root is returned to the base class.
    binding =
      WidgetDetailScheduleMiniBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
      )
    return binding.root
  }

  private fun setScheduledStart(videoData: ListVideoModel?) {
    val scheduledStartTextView = binding.scheduledStart
    // With no video model or no scheduleStart, the literal "00:00 AM" is shown.
    val scheduledStartText =
      videoData?.scheduleStart?.let {
        TimeFormatter.formatTime(DateFormatter, it)
      }
        ?: "00:00 AM"
    scheduledStartTextView.text = scheduledStartText
  }

  private fun setUnderLine(videoData: ListVideoModel?) {
    binding.underline.text = videoData?.parentalRating ?: ""
    // Visibility follows the text just assigned, so a null or empty rating hides the row.
    binding.underline.visibility =
      if (binding.underline.text.isEmpty()) GONE else VISIBLE
  }

  private fun setFallbackText(isFallback: Boolean?) {
    // The text always comes from the resource; only visibility depends on the flag, and a null
    // flag counts as false.
    binding.fallbackText.text =
      binding.fallbackText.context.resources.getString(R.string.live_fallback_text)
    binding.fallbackText.visibility = if (isFallback == true) VISIBLE else GONE
  }

  private fun setOverLine(videoData: ListVideoModel?) {
    // formatSeasonEpisode is called on the nullable model; a null result becomes empty text and
    // hides the row.
    binding.overline.text = videoData.formatSeasonEpisode(binding.overline.context) ?: ""
    binding.overline.visibility =
      if (binding.overline.text.isEmpty()) GONE else VISIBLE
  }

  private fun setHeadLine(title: String?) {
    binding.headline.text = title
    // Only an empty string hides the headline; a null title leaves it visible with no text.
    binding.headline.visibility =
      if (title?.isEmpty() == true) GONE else VISIBLE
  }

  private fun setDescription(description: String) {
    with(binding.description) {
      text = description
      // Shown only on tablets, and only when the description is non-empty.
      isVisible =
        description.isNotEmpty() && this.context.isTablet
    }
  }

  fun setAccessibilityLabels(model: ContentItem) {
    with(binding) {
      // layoutEpisode is nullable in the binding, so its description is bound only when that view
      // exists.
      layoutEpisode?.bindAccessibilityDescription(model)
      // Groups these views under the item id, with an empty string as the label when there is no
      // section title.
      UiUtils.setAccessibleSection(
        listOf(
          imageContainer.image,
          underline,
          overline,
          fallbackImage,
          description,
          scheduledStart,
          fallbackText,
          headline,
          imageContainer.videoProgressBar,
          kebabIcon
        ),
        model.id,
        model.sectionTitle ?: ""
      )
    }
  }

  fun setInfoClickListener(
    videoData: ListVideoModel?,
    contentItem: ContentItem
  ) {
    // The listener is replaced on each bind, so it captures the item bound most recently.
    binding.kebabIcon.setOnClickListener {
      // Nothing happens if no activity is found, if it is not an AppCompatActivity or if the item
      // is not a video model. Tracking runs only after the dialog is shown.
      getActivity()?.apply {
        (this as? AppCompatActivity)?.supportFragmentManager?.let {
          videoData?.let { video ->
            ItemInfoDialog.newInstance(this@ScheduleItemView.context, video).show(
              it,
              ItemInfoDialog.TAG
            )
            // The click is always recorded with position 0, the WATCHLIVE target and the "channel"
            // container, whatever the card's real position.
            InteractionTracker()
              .trackInteractionClick(
                element = ControlType.INFOBUTTON.value,
                contentId = contentItem.id,
                locationPosition = 0,
                targetScreen = ScreenRoute.WATCHLIVE.value,
                locationContainer = "channel",
                linkText = contentItem.title,
                siteId = contentItem.universalId,
                collectionId = contentItem.collectionId,
                locationDetail = contentItem.sectionTitle,
                personalized = contentItem.isPersonalized,
                siteBuilderId = contentItem.parentCollectionId
              )
          }
        }
      }
    }
  }

  companion object
}
