package com.veltavo.tve

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R

/** The browse and show-detail jobs' steps, as a viewer takes them. */
internal object BrowseTestSupport {

    /** The launcher, then the first start's welcome screen, to the main screen. */
    fun startApp(driver: AppDriver): Activity {
        var welcome = driver.launch(AppDriver.launchIntent(null))
        // A slow start may settle before the splash has moved on; it is given the time it takes.
        repeat(3) {
            if (!AppDriver.screenText(welcome).contains("OK")) welcome = driver.settle()
        }
        return driver.tap("OK")
    }

    /** Picks a tab of the main screen's navigation bar. */
    fun openTab(driver: AppDriver, screen: Activity, title: String): Activity {
        tapIn(screen.findView { it is BottomNavigationView }!!, title)
        return driver.settle()
    }

    /** Taps the view showing [text] inside [root], through its clickable ancestor, as a finger would. */
    fun tapIn(root: View, text: String) {
        var view: View? = root.findView { it is TextView && it.isShown && it.text.toString().trim() == text }
            ?: throw IllegalStateException("nothing shows \"$text\"")
        while (view != null && !view.isClickable) {
            view = view.parent as? View
        }
        view!!.performClick()
    }

    /** The modal screen the app asked for, started as the system resolves the app's own intent. */
    fun followModal(driver: AppDriver): Activity {
        val asked = driver.sentOutside().last()
        val target = AppDriver.app().packageManager.resolveActivity(asked, 0)!!.activityInfo.name
        return driver.launch(Intent(asked).setClassName(AppDriver.app(), target))
    }

    /** The page list of the screen's shown page. */
    fun Activity.pageList(): RecyclerView =
        (this as FragmentActivity).supportFragmentManager.fragments.filter { !it.isHidden }
            .flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<LunaPageLoaderBaseFragment>().last()
            .requireView().findViewById(R.id.pageRecycler)

    fun View.findView(test: (View) -> Boolean): View? {
        if (test(this)) return this
        if (this is ViewGroup) {
            for (i in 0 until childCount) {
                getChildAt(i).findView(test)?.let { return it }
            }
        }
        return null
    }

    fun Activity.findView(test: (View) -> Boolean): View? = window.decorView.findView(test)

    /** The texts shown inside [view], top to bottom. */
    fun textsIn(view: View): List<String> {
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString().trim()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(view)
        return texts
    }
}
