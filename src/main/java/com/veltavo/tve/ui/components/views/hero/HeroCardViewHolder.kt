package com.veltavo.tve.ui.components.views.hero

import androidx.recyclerview.widget.RecyclerView
import com.veltavo.tve.ui.components.models.HeroModel
import com.veltavo.tve.ui.components.views.OnItemClickListener

/**
 * A ViewHolder class extension for the Hero Carousel
 *
 * @param view HeroCarouselItemWidget created in onCreateViewHolder and contains all the
 * elements of the item.
 *
 * @param itemBinder Listener passed on to the item widget
 */
class HeroCardViewHolder(
    private val view: HeroCarouselItemWidget,
    private val itemBinder: OnItemClickListener<HeroModel>?
) : RecyclerView.ViewHolder(view) {

    /**
     * Binds the hero model to the item widget.
     *
     * @param model The hero data model used to populate the view
     * @param position Position of hero in view
     * @param count Number of real heroes
     */
    fun bind(model: HeroModel, position: Int, count: Int) {
        // position is the real hero index, from 0 until count, not the pager's virtual position;
        // count is the number of real heroes.
        view.setListenerAndPosition(itemBinder, position, count)
        view.bindModel(model)
    }
}
