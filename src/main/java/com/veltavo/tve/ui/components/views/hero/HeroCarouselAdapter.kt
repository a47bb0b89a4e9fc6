package com.veltavo.tve.ui.components.views.hero

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.veltavo.tve.ui.components.models.HeroModel
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.welrevel.watcher.R

class HeroCarouselAdapter(
    items: List<HeroModel> = listOf(),
    private val itemBinder: OnItemClickListener<HeroModel>? = null
) : ListAdapter<HeroModel, HeroCardViewHolder>(DIFF_CALLBACK) {
    private var onScrollListener: (() -> Unit)? = null
    private var extraItemCount = 0

    init {
        if (items.isNotEmpty()) submitList(items)
    }

    /**
     * Helper class used for detection of user scroll
     *
     * @param scrollCallback The function to call when a user scroll occurs
     *
     */
    class ScrollGestureListener(private val scrollCallback: (() -> Unit)?) :
        GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            if (scrollCallback != null) {
                scrollCallback.invoke()
            }
            // Returning false reports the scroll as not consumed.
            return false
        }

        /**
         * Returning true on down lets the detector keep receiving the gesture's later events,
         * which onScroll depends on.
         */
        override fun onDown(event: MotionEvent?): Boolean {
            // Intercept gesture event
            return true
        }
    }

    /**
     * Two or more heroes report Int.MAX_VALUE so the pager can advance indefinitely; zero or one
     * hero is a plain list with no wraparound.
     */
    override fun getItemCount(): Int {
        /*
        Enables infinite scrolling based on set of heroes
        ?: Original => 0 1 2
        ?: VirtualItem => 0 1 2 0 1 2 0 ...
         */
        return if (currentList.size > 1) Int.MAX_VALUE else currentList.size
    }

    fun getRealItem(position: Int): HeroModel {
        /*
        Returns the real item at the given virtual position
        Original              => [a, b, c]
        Virtual Current       => [a, b, c, a, b, c,...]
        Virtual Item Position => [0, 1, 2, 3, 4, 5,...]
         */
        val realItemCount = currentList.size
        // The list must not be empty, or the modulo throws ArithmeticException; e.g. position 4
        // with [a, b, c] returns b.
        return currentList[position % realItemCount]
    }

    /**
     * Returns the number of virtual items
     */
    fun getVirtualItemCount(): Int {
        // Hero count plus the last selected position set by the widget; e.g. 3 heroes with an
        // extra of 0 give 3.
        return currentList.size + extraItemCount
    }

    /**
     * Returns the number of actual items
     */
    fun getRealItemCount(): Int {
        return currentList.size
    }

    /**
     * Binds the hero at the given virtual position and forwards touches to a scroll detector.
     *
     * @param holder The HeroCardViewHolder object
     * @param position The position of the heroAdapter item
     *
     */
    override fun onBindViewHolder(holder: HeroCardViewHolder, position: Int) {
        val realItemCount = getRealItemCount()
        holder.bind(
            getRealItem(position),
            position % realItemCount,
            realItemCount
        )
        // Set ScrollListener on View
        val detector = GestureDetector(
            holder.itemView.context,
            ScrollGestureListener(onScrollListener)
        )
        holder.itemView.setOnTouchListener { _, motionEvent ->
            // Hand off to the gesture detector to detect user scrolls
            detector.onTouchEvent(motionEvent)
        }
    }

    /**
     * Creates the holder for each heroAdapter item.
     *
     * @param parent The View Group of the Hero Carousel
     * @param viewType The view type
     *
     * @return A new HeroCardViewHolder with the created view
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroCardViewHolder {
        // The layout root must be a HeroCarouselItemWidget, otherwise this cast throws
        // ClassCastException.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.component_hero_card,
            parent,
            false
        ) as HeroCarouselItemWidget
        return HeroCardViewHolder(view, itemBinder)
    }

    /**
     * Sets the extra count added to the real item count in [getVirtualItemCount]
     *
     * @param newValue The new extra count
     */
    fun setExtraItemCount(newValue: Int) {
        this.extraItemCount = newValue
    }

    /**
     * Used to detect if user scrolling
     *
     * @param scrollListener The function to call when a user scroll occurs
     */
    fun setScrollListener(scrollListener: (() -> Unit)?) {
        this.onScrollListener = scrollListener
    }

    private companion object {

        /**
         * ListAdapter uses this to compute the changes applied by submitList.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HeroModel>() {
            override fun areItemsTheSame(oldItem: HeroModel, newItem: HeroModel): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: HeroModel, newItem: HeroModel): Boolean {
                return oldItem === newItem
            }
        }
    }
}
