package com.veltavo.luna

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.luna.presentation.models.PageArguments
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentFactory
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.TemplateEngineFactories
import com.veltavo.luna.templateengine.TemplateEngineFeature
import com.veltavo.luna.templateengine.pagination.PaginationState
import com.welrevel.watcher.AppDriver
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The SDK started as the app starts it (init against the content API, then its config), then its
 * main screen: the first tab's page comes from the catalog and is built row by row by the page
 * builder through the component factories the app registers. In the app's Application, whose
 * beans the main screen's toolbar takes.
 */
@RunWith(RobolectricTestRunner::class)
class LunaPagesTest {

    /** The app's row factories register by component id; these keep what the page builder asks for. */
    private class RowFactory(componentId: String, private val built: MutableList<BaseComponentTemplate>) :
        ComponentFactory(componentId) {
        override fun createTemplate(templateId: String): BaseComponentTemplate =
            object : BaseComponentTemplate(templateId, listOf(ContentType.Video, ContentType.Show)) {
                override fun buildTemplates(): List<ComponentRenderer> = listOf(ComponentRenderer(this))
            }.also { built += it }
    }

    private val built = mutableListOf<BaseComponentTemplate>()
    private val sdk by lazy { LunaSdk() }
    private val driver = AppDriver()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopServer() {
        AppDriver.stopServer()
        stopKoin()
    }

    private fun startMainScreen(pageSize: Int? = null): FragmentActivity {
        sdk.templateEngineFeature.configure(
            TemplateEngineFeature.Config(
                TemplateEngineFactories(emptyList(), listOf("hero", "content-grid").map { RowFactory(it, built) }),
                TemplateEngineFeature.PageRefreshStrategy.WHOLE_PAGE
            )
        )
        sdk.templateEngineFeature.paginationConfig = pageSize?.let { TemplateEngineFeature.PageItemsPaginationConfig(it, 1) }
        val app = AppDriver.app()
        var started = false
        sdk.init(
            LunaSdk.InitConfig.Args(
                baseUrl = app.getString(R.string.sonic_base_url), realm = "watcher", clientKey = "config",
                authId = "client", clientName = "go", appVersion = "3.9.1", deviceModel = "go",
                deviceSerialNumber = "", siteId = "watcher", mobileId = ""
            )
        ).andThen(Single.defer { sdk.loadConfig() }).subscribe({ started = true }, { throw it })
        val deadline = System.currentTimeMillis() + 30_000
        while (!started && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(started)
        return driver.launch(Intent(app, LunaMainActivity::class.java)) as FragmentActivity
    }

    /** The page fragments of the current tab, first page first. */
    private fun FragmentActivity.tabPages(): List<LunaPageLoaderBaseFragment> =
        supportFragmentManager.fragments.single { !it.isHidden }.childFragmentManager.fragments
            .filterIsInstance<LunaPageLoaderBaseFragment>()

    private val Fragment.pagePath get() = PageArguments.requestOf(arguments)?.pagePath

    @Test
    fun theMainScreenShowsTheHomePageOfTheCatalog() {
        val screen = startMainScreen()

        // The tabs are the pages of the navigation collection; the first one is shown.
        assertEquals(listOf("Home", "Shows"), AppDriver.screenText(screen).take(2))
        assertEquals(listOf("/home"), screen.tabPages().map { it.pagePath })
        // The catalog's home tape: a hero, then a filmstrip, a wrap row and a filmstrip as content-grid rails.
        assertEquals(listOf("hero", "content-grid", "content-grid", "content-grid"), built.map { it.componentId })
        assertTrue(built.all { it.componentItems.isNotEmpty() })
        assertEquals(built.size, screen.findViewById<RecyclerView>(R.id.pageRecycler).adapter!!.itemCount)
    }

    @Test
    fun aRowPagesInTheRestOfItsCollectionOnePageAtATime() {
        val screen = startMainScreen(pageSize = 2)
        val row = built.first { it.pagination.totalItems > 4 }
        assertEquals(2, row.componentItems.size)
        val firstPage = row.componentItems

        // A second request while the first is still loading is dropped.
        val viewModel = screen.tabPages().single().getPageViewModel()
        viewModel.requestPagination(row, PaginationState.RequestType.NEXT)
        viewModel.requestPagination(row, PaginationState.RequestType.NEXT)
        driver.settle()

        assertEquals(4, row.componentItems.size)
        assertEquals(firstPage, row.componentItems.take(2))
        assertEquals(2, row.pagination.currentPage)
    }

    @Test
    fun pagesOpenInTheTabAndPlayerPagesInThePlayerScreen() {
        val screen = startMainScreen()

        sdk.navigationFeature.navigate(PageLoadRequest(path = "/shows"))
        driver.settle()
        assertEquals(listOf("/shows"), screen.tabPages().map { it.pagePath })
        // Back returns to the page the tab showed before.
        screen.onBackPressed()
        driver.settle()
        assertEquals(listOf("/home"), screen.tabPages().map { it.pagePath })

        sdk.navigationFeature.navigate(PageLoadRequest(path = "/video/anything"))
        driver.settle()
        val opened = driver.sentOutside().single()
        val target = AppDriver.app().packageManager.resolveActivity(opened, 0)!!.activityInfo.name
        assertEquals(PlayerModalActivity::class.java.name, target)
        assertEquals(listOf("/home"), screen.tabPages().map { it.pagePath })
    }
}
