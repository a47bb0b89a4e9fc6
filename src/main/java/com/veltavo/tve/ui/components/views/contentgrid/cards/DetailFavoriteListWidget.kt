/*
 * Favorite episode row. getBindingView inflates the layout into binding. bind(model) fills the
 * text, image, label and subtitle. bind(model, listener) wires the row click to the listener and
 * the kebab icon to showInfoDialog, which both shows ItemInfoDialog and sends a tracking event.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.veltavo.common.getActivity
import com.veltavo.luna.presentation.interfaces.RailClickListener
import com.veltavo.tve.databinding.FavoriteEpisodeBinding
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ItemLayoutType
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.formatDurationMinutes
import com.veltavo.tve.ui.components.utils.formatSeasonEpisode
import com.veltavo.tve.ui.components.views.loadImageOnceLaidOut

class DetailFavoriteListWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BindableCardView(context, attrs, defStyleAttr) {

    lateinit var binding: FavoriteEpisodeBinding
    lateinit var infoDialog: DialogFragment

    override fun getBindingView(): View {
        binding = FavoriteEpisodeBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bind(model: ContentItem, listener: RailClickListener?) {
        // With no listener the container gets no click handler at all; otherwise a click reports
        // only the model id.
        listener?.let {
            binding.clickableContainer.setOnClickListener { listener.onItemClick(model.id) }
        }
        binding.kebabIcon.setOnClickListener { showInfoDialog(model as ListVideoModel) }
    }

    override fun bind(model: ContentItem) {
        binding.clickableContainer.bindAccessibilityDescription(
            model,
            true,
            ItemLayoutType.FAVORITE,
        )
        with(binding.description) {
            // The description is shown only on tablets; on phones its text is still set while the
            // view stays hidden.
            isVisible = UiUtils.isTablet(context)
            text = model.description
        }
        binding.title.text = model.title
        binding.imageContainer.image.apply {
            loadImageOnceLaidOut(model.image)
            // The image is skipped by accessibility services; the row's description is bound on
            // the container above.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        binding.label.text = when (model) {
            is ListVideoModel -> model.formatSeasonEpisode(context)
            else -> ""
        }
        updateSubtitle(model as ListVideoModel)
    }

    fun updateSubtitle(model: ListVideoModel) {
        // Each part is followed by two spaces, then the last two characters are removed. If the
        // duration text is "42 min" and the rating is "PG", this builds "42 min  PG  " and trims
        // it to "42 min  PG". With no rating the result is "42 min".
        val subtitle = StringBuilder().apply {
            append(model.formatDurationMinutes(context))
            append("  ")
            model.parentalRating?.let {
                append(it + "  ")
            }
            if (isNotEmpty()) delete(length - 2, length)
        }
        // The lock icon shows only for items that are not playable.
        binding.lockIcon.isGone = !model.isPlayable
        binding.info.text = subtitle
    }

    fun showInfoDialog(videoModel: ListVideoModel) {
        // The new dialog replaces any earlier one held in infoDialog. It is shown only when the
        // view's activity is an AppCompatActivity, but the click is tracked either way.
        infoDialog = ItemInfoDialog.newInstance(
            context = context,
            model = videoModel,
        )
        (getActivity() as? AppCompatActivity)?.supportFragmentManager?.let { fragmentManager ->
            infoDialog.show(fragmentManager, ItemInfoDialog.TAG)
        }
        trackInfoClick(videoModel)
    }

    fun trackInfoClick(videoModel: ListVideoModel) {
        // A new tracker is created for each click; the location position is always 0 and the
        // target screen is the episode list.
        val interactionTracker = InteractionTracker()
        interactionTracker.trackInteractionClick(
            element = ControlType.INFOBUTTON.value,
            contentId = videoModel.id,
            locationPosition = 0,
            targetScreen = ScreenRoute.EPISODELIST.value,
            locationContainer = "video",
            linkText = videoModel.title,
            siteId = videoModel.universalId,
            collectionId = videoModel.collectionId,
            screenName = videoModel.sectionTitle,
            personalized = videoModel.isPersonalized,
            siteBuilderId = videoModel.parentCollectionId,
        )
    }
}
