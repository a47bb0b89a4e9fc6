/*
 * Hosts a single modal page. launch picks a player, portrait or plain modal action for the
 * PageLoadRequest and starts it with the request as an extra. The activity adds that request's
 * page fragment to its FragmentBackstack on first creation and on each new intent. A player modal
 * finishes itself after starting a non-player page, unless the intent opts out.
 */
package com.veltavo.luna.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import com.veltavo.common.activity.root
import com.veltavo.luna.LayoutRes
import com.veltavo.luna.presentation.LunaBaseActivity
import com.veltavo.luna.ResourceIds
import com.veltavo.luna.di.KoinComponentHost
import com.veltavo.luna.di.KoinHolder
import com.veltavo.luna.di.portraitOnlyQualifier
import com.veltavo.luna.features.navigation.back.BackHandler
import com.veltavo.luna.features.navigation.back.BackPressPolicyProvider
import com.veltavo.luna.presentation.navigation.FragmentBackstack
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.ViewUtils

abstract class LunaModalActivityBase :
    LunaBaseActivity(),
    BackPressPolicyProvider,
    KoinComponentHost {

    companion object IntentFactory {
        fun launch(
            context: Context,
            pageLoadRequest: PageLoadRequest
        ) {
            val isPlayer = pageLoadRequest.isPlayerPage
            // Read from the Koin instance in KoinHolder on every launch, so Koin must already be
            // started.
            val isPortrait = KoinHolder.koin.get<Boolean>(portraitOnlyQualifier())

            val action = buildModalAction(context.packageName, isPortrait, isPlayer)
            context.startActivity(Intent(action).apply {
                putExtra("LunaModalActivity.PAGE_LOAD_REQUEST", pageLoadRequest)
                if (pageLoadRequest.isNewTask) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Non-player requests bring a running instance of the matched activity in the task
                // to the front, where onNewIntent loads the new page; player pages never reorder.
                if (!pageLoadRequest.isPlayerPage) {
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                }
            })
        }

        /**
         * Player wins over portrait. For package p, a player page gives "p.modal_player" whatever
         * isPortrait is.
         */
        fun buildModalAction(packageName: String, isPortrait: Boolean, isPlayer: Boolean) = when {
            isPlayer -> "$packageName.modal_player"
            isPortrait -> "$packageName.modal_portrait"
            else -> "$packageName.modal"
        }
    }

    override val backPressExitPolicy: BackPressPolicyProvider.Policy
        get() = BackPressPolicyProvider.Policy.Modal

    protected abstract fun createPageFragment(): LunaPageLoaderBaseFragment

    open val shouldKeepInBackstack: Boolean = true

    /**
     * Lazy, so supportFragmentManager and any subclass override of shouldKeepInBackstack are read
     * at first use, not during base construction.
     */
    open val modalBackstack: FragmentBackstack by lazy {
        FragmentBackstack(
            supportFragmentManager, ResourceIds.modalFragmentContainer, shouldKeepInBackstack
        )
    }
    private val backHandler: BackHandler by getKoin().inject()

    /** The toolbar of the layout, when it has one. */
    var toolbar: LunaModalActivityToolbar? = null
    /**
     * Read from the current intent on each access; the !! throws if the intent carries no request.
     */
    val pageLoadRequest: PageLoadRequest
        get() = intent.getParcelableExtra<PageLoadRequest>("LunaModalActivity.PAGE_LOAD_REQUEST")!!

    @CallSuper
    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        setContentView(getLayoutResId())
        ViewUtils.findChildOfType(root, LunaModalActivityToolbar::class.java)?.let { toolbar -> run {
            this.toolbar = toolbar
            // Only a subclass of the base toolbar is used as the support action bar
            if (toolbar::class != LunaModalActivityToolbar::class) {
                setSupportActionBar(toolbar)
            }
        }}
        // Only on first creation, so a recreated activity does not add the initial page a second
        // time.
        if (savedInstance == null) {
            loadInitialPage()
        }
    }

    override fun onBackPressed() {
        val toolbar = this.toolbar
        // Order: toolbar, then the modal backstack, then BackHandler, then the default. With no
        // toolbar, the modal backstack comes first.
        if (toolbar == null || !toolbar.handleBackPressed()) {
            // The block is the fallback handed to navigateBack; BackHandler, and after it the
            // default behaviour, run only if navigateBack invokes it.
            modalBackstack.navigateBack {
                if (!backHandler.handle(this)) {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        val isNewRequestPlayer = intent
            ?.getParcelableExtra<PageLoadRequest>("LunaModalActivity.PAGE_LOAD_REQUEST")
            ?.isPlayerPage == true
        // Defaults to true when the extra is missing or the intent is null. For example, a player
        // modal starting an intent with no request and no extra finishes, because
        // isNewRequestPlayer is then false.
        val removeLatestActivityFromBackstack = intent
            ?.getBooleanExtra("LunaModalActivity.REMOVE_LATEST_ACTIVITY_FROM_BACKSTACK", true) ?: true
        // A player modal is closed when something other than a player is opened from it
        if (removeLatestActivityFromBackstack && pageLoadRequest.isPlayerPage && !isNewRequestPlayer) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first because pageLoadRequest reads the current intent; otherwise
        // loadInitialPage would add the old page again.
        setIntent(intent)
        loadInitialPage()
    }

    @androidx.annotation.LayoutRes
    protected open fun getLayoutResId(): Int = LayoutRes.lunaModalActivity

    protected fun loadInitialPage() {
        modalBackstack.addPage(pageLoadRequest) { createPageFragment() }
    }
}
