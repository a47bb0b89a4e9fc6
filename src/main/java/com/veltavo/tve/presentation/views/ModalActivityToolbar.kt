/*
 * Toolbar for modal pages that, on each page change with a RecyclerView, picks a scroll behavior
 * for that list, shows or hides itself by navigation options and URL prefix, and sets the window's
 * system UI flags. After inflation it wires the back button and binds the partner logo image and
 * text to the partner view model's LiveData. When the behavior is a hero behavior, its scroll
 * offset is observed so the list can be shifted or padded at the top. The previous observer is
 * removed before a new one is added, and the behavior is dropped on detach. Back presses schedule
 * a delayed check that reports either a navigation or a back-button click.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.android.events.utils.ScreenLoadTimer
import com.veltavo.common.getActivity
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.luna.presentation.LunaModalActivityToolbar
import com.veltavo.luna.templateengine.NavigationOptions
import com.veltavo.tve.extensions.getProviderLogoAccessibilityName
import com.veltavo.tve.presentation.PartnerAttributesViewModel
import com.veltavo.tve.presentation.views.toolbar.HeroToolbarBehavior
import com.veltavo.tve.presentation.views.toolbar.ToolbarBehavior
import com.veltavo.tve.presentation.views.toolbar.ToolbarScrollFade
import com.veltavo.tve.ui.components.models.ComponentType
import com.veltavo.tve.ui.components.presenters.SdkConfigPresenter
import com.veltavo.tve.ui.components.utils.BrowseEventReporter
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.NavigationTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.UiUtils
import com.veltavo.tve.ui.components.views.hero.NetworkHubHeroView
import com.veltavo.tve.ui.components.views.hero.ShowDetailsHeroView
import com.veltavo.tve.ui.components.views.loadImageSized
import com.welrevel.watcher.R
import org.koin.core.KoinComponent
import org.koin.core.inject

open class ModalActivityToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LunaModalActivityToolbar(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Injected through Koin; supplies the SSO logo visibility, logo URL, partner name and
     * empty-state flag used by bindLogoViews.
     */
    private val partnerLogoHandler: PartnerAttributesViewModel by inject()
    private val screenLoadTimer by lazy { ScreenLoadTimer() }
    private val channelPlaybackPresenter: SdkConfigPresenter by inject()
    /**
     * Replaced on each page change that has a RecyclerView and set to null in clearPageContent, so
     * it may be null between pages.
     */
    var toolbarPresenter: ToolbarBehavior? = null
    lateinit var logoImage: ImageView
    lateinit var logoText: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupBackButton()
        bindLogoViews()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs on every layout pass so the behavior's background follows the toolbar's current
        // height.
        toolbarPresenter?.applyBackground(height)
    }

    override fun setOnMenuItemClickListener(listener: Toolbar.OnMenuItemClickListener?) {
        // The supplied listener is discarded, and every menu item click is reported as handled.
        super.setOnMenuItemClickListener { true }
    }

    override fun handleBackPressed(): Boolean {
        // The flag is armed before the superclass handles the press, so anything that clears
        // UiUtils.isEnabled during that handling is seen by the check 200 ms later.
        scheduleToolbarCheck()
        return super.handleBackPressed()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearPageContent()
    }

    override fun onPageChanged(options: NavigationOptions?, pageUrl: String, recyclerView: RecyclerView?) {
        recyclerView?.let { rv ->
            createToolbarDelegate(pageUrl, rv)
            // For example, "/show/42" is visible whatever the options are, while "/channel/7" with
            // WithToolbarOffChannel is hidden.
            val toolbarVisible =
                options is NavigationOptions.WithToolbar ||
                    (options is NavigationOptions.WithToolbarOffChannel && !pageUrl.startsWith("/channel")) ||
                    pageUrl.startsWith("/show")
            visibility = if (toolbarVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            updateSystemUiVisibility()
        }
        // Runs even when recyclerView is null; the current behavior is then re-observed, and
        // updateTranslationOnScroll does nothing without a list.
        observeToolbarDelegate(recyclerView)
        super.onPageChanged(options, pageUrl, recyclerView)
        setPageType(pageUrl)
    }

    override fun clearPageContent() {
        super.clearPageContent()
        // The old behavior is detached before the reference is cleared, so it can release the list
        // it was attached to.
        toolbarPresenter?.onDetach()
        toolbarPresenter = null
    }

    fun scheduleToolbarCheck() {
        UiUtils.isEnabled = true
        // The no-argument Handler posts to the calling thread's looper. If UiUtils.isEnabled is
        // still true after the delay, a back-button click is sent; otherwise the flag is reset and
        // a navigation is tracked instead.
        Handler().postDelayed({
            if (!UiUtils.isEnabled) {
                UiUtils.isEnabled = true
                trackBackNavigation(NavigationTracker.getActiveScreen())
            } else {
                sendBackButtonEvent()
            }
        }, 200L)
    }

    fun observeToolbarDelegate(recyclerView: RecyclerView?) {
        // Removes this owner's observers from the previous delegate, so scroll offsets from an old
        // page never reach the new list.
        observedDelegate?.scrollOffsetLiveData?.removeObservers(lifecycleOwner)
        // Only a hero behavior exposes a scroll offset; a ToolbarScrollFade gives null, and
        // nothing is observed.
        observedDelegate = toolbarPresenter as? HeroToolbarBehavior
        observedDelegate?.let { delegate ->
            delegate.scrollOffsetLiveData.observe(lifecycleOwner) { totalY ->
                updateTranslationOnScroll(recyclerView, totalY, delegate)
            }
        }
    }

    fun setupBackButton() {
        findViewById<ImageButton>(R.id.back).apply {
            contentDescription = resources.getString(R.string.back_button_text)
            setOnClickListener {
                getActivity()?.onBackPressed()
            }
        }
    }

    fun bindLogoViews() {
        // Both views must exist in the inflated layout, or these lines throw; the lateinit fields
        // are set only here.
        logoImage = findViewById(R.id.affiliateLogo)!!
        logoText = findViewById(R.id.affiliateLogoText)!!
        // Observers are tied to the host activity's lifecycle, not to this view's attachment.
        partnerLogoHandler.getShowSsoButton().observe(getActivity() as LifecycleOwner) { showSsoButton ->
            if (showSsoButton) {
                logoImage.visibility = View.VISIBLE
                // A failed or empty image load sets the empty state, which makes the second
                // observer show the partner name as text.
                logoImage.loadImageSized(partnerLogoHandler.getSsoUrl(), emptyStateListener = {
                    partnerLogoHandler.setEmptyState()
                })
                logoImage.contentDescription = context.getProviderLogoAccessibilityName(partnerLogoHandler.getPartnerName())
            } else {
                logoImage.visibility = View.GONE
            }
        }
        partnerLogoHandler.getShowEmptyState().observe(getActivity() as LifecycleOwner) { showEmptyState ->
            if (showEmptyState) {
                logoText.visibility = View.VISIBLE
                logoText.text = partnerLogoHandler.getPartnerName()
            } else {
                logoText.visibility = View.GONE
            }
        }
    }

    /**
     * Resolved on each read, so it reflects whatever getActivity returns at that moment.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = getActivity() as LifecycleOwner

    private var observedDelegate: HeroToolbarBehavior? = null

    private fun setPageType(pageUrl: String) {
        if (pageUrl.startsWith("/show") || pageUrl.startsWith("/network")) {
            channelPlaybackPresenter.validateType(ComponentType.LINEAR)
        }
    }

    fun createToolbarDelegate(pageUrl: String, recyclerView: RecyclerView) {
        toolbarPresenter = when {
            // "/shows" is matched exactly before the prefix rules, because it also starts with
            // "/show" and would otherwise get a hero behavior.
            pageUrl == "/shows" -> ToolbarScrollFade(this)
            pageUrl.startsWith("/show") || pageUrl.startsWith("/playlist") || pageUrl.startsWith("/network") -> HeroToolbarBehavior(this)
            else -> ToolbarScrollFade(this)
        }
        toolbarPresenter!!.attachRecyclerView(recyclerView)
    }

    fun updateSystemUiVisibility() {
        getActivity()?.window?.let { window ->
            if (getActivity() is PlayerModalActivity) {
                // Player modals clear all flags; other activities lay out content behind the
                // status bar.
                window.decorView.systemUiVisibility = 0
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    fun trackBackNavigation(screen: String) {
        BrowseEventReporter()
            .trackNavigation(screen)
    }

    // Without a hero view as first child, the list is pushed below the toolbar while at the top.
    fun updateTranslationOnScroll(recyclerView: RecyclerView?, totalY: Int, delegate: HeroToolbarBehavior) {
        recyclerView?.let { rv ->
            val firstChild = rv.children.firstOrNull()
            // Acts only at offset 0. For example, a first child that is a plain row moves the list
            // down by the toolbar's height and gives padding false, a hero first child gives
            // padding true, and any nonzero offset changes nothing.
            if (firstChild !is ShowDetailsHeroView && firstChild !is NetworkHubHeroView && totalY == 0) {
                rv.translationY = height.toFloat()
                delegate.applyContentPadding(rv, false)
            } else if (totalY == 0) {
                delegate.applyContentPadding(rv, true)
            }
        }
    }

    fun sendBackButtonEvent() {
        InteractionTracker().trackInteractionClick(
            element = ControlType.BACKBUTTON.value,
            locationContainer = ScreenRoute.BACKBUTTON.value,
            screenName = NavigationTracker.getActiveScreen(),
        )
    }
}
