/*
 * Shows heroes in a ViewPager2 backed by HeroCarouselAdapter, which reports Int.MAX_VALUE items
 * when there is more than one hero, so the pager can keep moving forward. bindModel registers a
 * page-change callback, selects page 0 by hand on the first bind, then attaches the adapter and
 * registers this widget as a lifecycle observer. Resume starts a 5-second rotation timer, pause
 * cancels it, and a user scroll reported by the adapter also cancels it. Each page selection
 * records the position as the adapter's extra count and tracks an impression for the hero at
 * position mod hero count.
 */
package com.veltavo.tve.ui.components.views.hero

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.veltavo.common.isNotNull
import com.veltavo.tve.databinding.HeroCarouselBinding
import com.veltavo.tve.ui.components.models.HeroModel
import com.veltavo.tve.ui.components.utils.InteractionImpressionTracker
import com.veltavo.tve.ui.components.views.BindingFrameLayout
import com.veltavo.tve.ui.components.views.OnItemClickListener
import java.util.Timer
import java.util.TimerTask

/**
 * Widget for the Hero carousel.
 */
class HeroCarouselWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val lifecycleOwner: LifecycleOwner? = null,
    private val itemBinder: OnItemClickListener<HeroModel>? = null
) : BindingFrameLayout<List<HeroModel>>(
    context,
    attrs,
    defStyleAttr
), LifecycleObserver {

    private companion object

    /**
     * Lazy, so one adapter is kept across binds and it holds the extra count and scroll listener
     * between them.
     */
    private val heroAdapter by lazy {
        HeroCarouselAdapter(
            itemBinder = itemBinder
        )
    }
    private var pageChangeCallback: OnPageChangeCallback? = null
    /**
     * Assigned only in onResume, so reads before the first resume would throw; the scroll listener
     * guards with isInitialized for that reason.
     */
    private lateinit var rotationTimer: Timer
    private lateinit var binding: HeroCarouselBinding

    @androidx.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        // A cancelled Timer cannot take new tasks, which is why onResume builds a fresh one.
        rotationTimer.cancel()
    }

    @androidx.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // Timer runs its tasks on a background thread, so the page change below is posted to the
        // view's UI thread.
        rotationTimer = Timer()

        // Advance to the next hero every 5 seconds while the pager is shown
        rotationTimer.schedule(
            object : TimerTask() {
                override fun run() {
                    val viewPager = binding.heroViewPager
                    if (viewPager.isShown) {
                        viewPager.post {
                            // Checked again on the UI thread because the pager may have been
                            // hidden after the timer thread checked it.
                            if (viewPager.isShown) {
                                // Example: with 3 heroes, moving from item 7 to 8 shows hero 8 % 3
                                // = 2.
                                viewPager.currentItem = viewPager.currentItem + 1
                            }
                        }
                    }
                }
            },
            5_000L,
            5_000L
        )
    }

    /**
     * Sets up Hero Carousel Adapter when binding model
     *
     * @param heroModels list of HeroModels
     */
    private fun setHeroCarouselWidgetAdapter(heroModels: List<HeroModel>) = with(binding.heroViewPager) {
        adapter = heroAdapter.apply { submitList(heroModels) }
        orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps one neighbouring page on each side created and bound.
        offscreenPageLimit = 1
        // Jump to the virtual start position without smooth scrolling
        setCurrentItem(heroAdapter.getVirtualItemCount(), false)
        // Exclude the pager itself from accessibility
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        // Once a scroll cancels the timer, rotation stays off until the next ON_RESUME creates a
        // new one.
        heroAdapter.setScrollListener { if (::rotationTimer.isInitialized) rotationTimer.cancel() }
    }

    /**
     * Sets up the pager indicator when binding model
     *
     * @param heroModels list of HeroModels
     */
    private fun setHeroPagerIndicator(heroModels: List<HeroModel>) {
        // With a single hero the adapter reports one item, so no indicator is attached.
        if (heroModels.size > 1)
            binding.heroPagerIndicator.viewPager = binding.heroViewPager
    }

    /*
    * Replaces the page change callback with one for the given heroes
    */
    private fun setPageChangeListener(heroModels: List<HeroModel>) = with(binding.heroViewPager) {
        if (pageChangeCallback.isNotNull()) {
            // Removing the old callback first keeps a rebind from leaving one that still reads the
            // previous hero list.
            unregisterOnPageChangeCallback(pageChangeCallback!!)
        }
        pageChangeCallback = createPageChangeCallback(heroModels)
        pageChangeCallback?.let { registerOnPageChangeCallback(it) }
    }

    fun createPageChangeCallback(heroModels: List<HeroModel>): OnPageChangeCallback {
        return object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val heroCount = heroModels.size
                // Example: position 7 with 3 heroes gives 7 % 3 = 1; an empty list would divide by
                // zero, and bindModel only calls this for a non-empty one.
                val positionInRange = position % heroCount
                val selectedHero = heroModels[positionInRange]
                // getVirtualItemCount then returns size plus position, e.g. 3 + 7 = 10, which the
                // next bind uses as its start item.
                heroAdapter.setExtraItemCount(position)
                InteractionImpressionTracker().trackHeroCarousel(selectedHero, positionInRange)
            }
        }
    }

    override fun getBindingView(): View {
        // Sets binding, which every other member reads, so this must run before them.
        binding = HeroCarouselBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: List<HeroModel>) {
        val models = model
        if (models.isNotEmpty()) {
            // Read before setPageChangeListener assigns the callback, so only the first bind
            // selects page 0 by hand.
            val shouldSelectFirstPage = (pageChangeCallback == null)
            setPageChangeListener(models)
            // Manually select the first page so onPageSelected() runs for it
            selectFirstPage(shouldSelectFirstPage)
            setHeroCarouselWidgetAdapter(models)
            lifecycleOwner?.lifecycle?.addObserver(this)

            setHeroPagerIndicator(models)
        } else {
            // An empty list collapses the widget to zero size, reusing its layout params when it
            // has them.
            layoutParams = layoutParams?.apply { width = 0; height = 0 } ?: FrameLayout.LayoutParams(0, 0)
        }
    }

    fun selectFirstPage(shouldSelectFirstPage: Boolean) {
        // Called directly, so page 0 gets its impression tracked and the extra count is reset to
        // 0.
        if (shouldSelectFirstPage) pageChangeCallback?.onPageSelected(0)
    }

    /**
     * Advances the pager by one item when the configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.heroViewPager.apply {
            // Fire off a request to switch to the next item.
            adapter?.let {
                val current = currentItem
                currentItem += 1
                current % it.itemCount
            }
        }
    }
}
