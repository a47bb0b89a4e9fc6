/*
 * Hosts one page, described by a PageLoadRequest in the launching intent, as a fragment in the
 * modal holder through a lazily built ModalFragmentNavigator. createIntent writes the request and
 * pageLoadRequest reads it back under the same key, so the two must stay in step. onCreate wires
 * the modal toolbar and loads the page on first creation, and onNewIntent swaps in the new request
 * and reloads.
 */
package com.veltavo.tve.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.veltavo.common.activity.getRootView
import com.veltavo.luna.features.navigation.back.BackNavigationAware
import com.veltavo.luna.presentation.LunaModalActivityToolbar
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.ViewUtils
import com.welrevel.watcher.R

/**
 * Base class for modal activities.
 *
 * It contains the navigator that is able to show the activity's page and it uses
 * the PageLoadRequest as an argument that describes the page that should be loaded.
 * */
abstract class BaseModalActivity : BaseToolbarActivity<LunaModalActivityToolbar>(), BackNavigationAware {

    companion object {
        fun <T : BaseModalActivity> createIntent(
            ofClass: Class<T>,
            context: Context,
            pageLoadRequest: PageLoadRequest
        ): Intent = Intent(context, ofClass).apply {
            putExtra("LunaModalActivity.PAGE_LOAD_REQUEST", pageLoadRequest)
        }
    }

    open val activity: Activity
        get() = this

    private val addToBackStack = true

    /**
     * Built on the first loadPage call, so shouldAddToBackStack is read only once, at that point.
     */
    open val navigator: ModalFragmentNavigator by lazy {
        ModalFragmentNavigator(
            supportFragmentManager,
            R.id.lunaModalFragmentHolder,
            shouldAddToBackStack()
        )
    }

    /**
     * Throws if the intent has no request under this key; intents built by createIntent always
     * carry one.
     */
    val pageLoadRequest: PageLoadRequest
        get() = intent.getParcelableExtra("LunaModalActivity.PAGE_LOAD_REQUEST")!!

    open fun shouldAddToBackStack(): Boolean = addToBackStack

    open val layoutResId: Int
        get() = R.layout.activity_luna_modal_page

    abstract fun createFragment(): LunaPageLoaderBaseFragment

    fun configureActionBar() {
        (activity as? BaseModalActivity)
            ?.supportActionBar
            ?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(true)
                setDisplayShowHomeEnabled(true)
                setTitle(R.string.my_list)
            }
    }

    override fun getBackNavigationMode(): BackNavigationAware.BackNavigationMode =
        BackNavigationAware.BackNavigationMode.Standard

    override fun onBackPressed() {
        // The result is null when no toolbar was set, and the press is then not passed on; super
        // runs only when the toolbar returns false.
        val handleBackPress = getToolbar()?.handleBackPressed()
        if (handleBackPress != null && !handleBackPress) {
            super.onBackPressed()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(layoutResId)
        val rootView = getRootView(this)
        val modalToolbar = ViewUtils.findViewOfType(rootView, LunaModalActivityToolbar::class.java)
        if (modalToolbar != null) {
            setToolbar(modalToolbar)
            // An exact class check, so only a subclass of LunaModalActivityToolbar becomes the
            // support action bar.
            if (modalToolbar::class != LunaModalActivityToolbar::class) {
                setSupportActionBar(modalToolbar)
            }
            modalToolbar.setNavigationOnClickListener {
                configureActionBar()
                activity.finish()
            }
        }
        // On recreation the fragment manager restores the existing fragment, so loading again here
        // would add a second one.
        if (bundle == null) {
            loadPage()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Must come before loadPage, because pageLoadRequest reads from the current intent.
        setIntent(intent)
        loadPage()
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        val extraPageLoadRequest =
            intent?.getParcelableExtra<Parcelable>("LunaModalActivity.PAGE_LOAD_REQUEST") as? PageLoadRequest
        val shouldPreventStartActivity = extraPageLoadRequest?.isModalFlow() ?: false
        // Example: if this page is in a modal flow and the new intent's request is not, or is
        // missing, this activity finishes after the launch; if both are modal flow, it stays open.
        if (pageLoadRequest.isModalFlow() && !shouldPreventStartActivity) {
            finish()
        }
    }

    fun loadPage() = navigator.showPage(pageLoadRequest) {
        createFragment()
    }
}
