/*
 * Renders a favorite show card with an image and title, and wires two tap targets. The card body
 * forwards the item id to a RailClickListener, and the kebab icon opens an ItemInfoDialog and
 * records an info-button interaction. getBindingView must run before bindModel or bind, because
 * both read the lateinit binding it creates. Both click handlers set the shared companion flag
 * clicked before acting.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.veltavo.common.getActivity
import com.veltavo.luna.presentation.interfaces.RailClickListener
import com.veltavo.tve.databinding.SecondaryFavoriteShowListWidgetBinding
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.PosterModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.bindAccessibilityDescription
import com.veltavo.tve.ui.components.utils.setAccessibleSection
import com.veltavo.tve.ui.components.views.loadImageOnceLaidOut

class PosterSecondaryFavoriteListWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindableCardView(context, attrs, defStyleAttr) {
    private lateinit var binding: SecondaryFavoriteShowListWidgetBinding
    /**
     * Holds the most recently created info dialog and is reassigned on every kebab tap.
     */
    private lateinit var dialog: DialogFragment

    private fun trackViews(item: ContentItem) {
        binding.root.bindAccessibilityDescription(item)
        // Image and title are tagged as one accessible section keyed by the item id, using an
        // empty string when there is no primary image id.
        listOf(binding.image, binding.title).setAccessibleSection(item.id, item.getPrimaryImageId().orEmpty())
    }

    override fun getBindingView(): View {
        binding =
            SecondaryFavoriteShowListWidgetBinding.inflate(LayoutInflater.from(context), this, false)

        return binding.root
    }

    override fun bindModel(model: ContentItem) {
        binding.image.loadImageOnceLaidOut(model.getImageModel())
        binding.title.text = model.title
        trackViews(model)
    }

    override fun bind(model: ContentItem, railClickListener: RailClickListener?) {
        // With a null listener, no click handler is set on the card body here, but the kebab
        // handler below is set either way.
        if (railClickListener != null) {
            binding.root.setOnClickListener {
                clicked = true
                railClickListener.onRailInfoClicked(model.id)
            }
        }

        binding.kebabIcon.setOnClickListener {
            clicked = true
            // The as cast means a kebab tap requires a PosterModel, and any other ContentItem
            // throws ClassCastException on tap.
            val shorModel = model as PosterModel
            showInfoDialog(shorModel)
            trackInfoClick(shorModel)
        }
    }

    private fun showInfoDialog(model: PosterModel) {
        dialog =
            ItemInfoDialog.newEpisodeInstance(model)
        // If the hosting activity is not an AppCompatActivity, the manager is null, so the dialog
        // is created but never shown.
        val supportFragmentManager = (getActivity() as? AppCompatActivity)?.supportFragmentManager
        supportFragmentManager?.let {
            dialog.show(it, ItemInfoDialog.TAG)
        }
    }

    private fun trackInfoClick(model: PosterModel) {
        val uiTracker = InteractionTracker()
        // Position is always sent as 0 and the section as the fixed "show" string, while genres
        // and the parent title fill the location and screen fields.
        uiTracker.trackInteractionClick(
            ControlType.INFOBUTTON.value,
            model.id,
            0,
            ScreenRoute.SHOW.value,
            "show",
            linkText = model.title,
            locationDetail = model.getGenresSafe(),
            screenName = model.parentTitle
        )
    }

    companion object {
        /**
         * Shared by every instance of this class, it is set true on any card or kebab tap and
         * never reset in this class.
         */
        var clicked = false
    }
}
