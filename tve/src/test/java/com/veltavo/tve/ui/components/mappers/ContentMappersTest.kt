/*
 * Builds three collection items from client models (a show with a route, an episode video with
 * season and episode numbers, and an item with only an id and title) and sends them through
 * ComponentMappers, a hero factory, a tabbed template, a highlight widget and DataField. A local
 * grid template that accepts shows and videos supplies the ComponentRenderer that listItemMapper
 * takes. Each test asserts which items a component keeps and the fields of the models they map to.
 */
package com.veltavo.tve.ui.components.mappers

import android.view.View
import com.veltavo.luna.data.models.Collection
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.DataField
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.sonicclient.model.SChannel
import com.veltavo.sonicclient.model.SCollection
import com.veltavo.sonicclient.model.SCollectionItem
import com.veltavo.sonicclient.model.SRoute
import com.veltavo.sonicclient.model.SShow
import com.veltavo.sonicclient.model.SVideo
import com.veltavo.tve.ui.components.factories.hero.HeroStandardFactory
import com.veltavo.tve.ui.components.factories.tabbed.content.TabbedContentTemplate
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.models.PosterModel
import com.veltavo.tve.ui.components.views.tabbed.content.highlight.HighlightLargeWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The content API's collection items as the components take and map them: which items a component
 * keeps, the card models they map to (a highlight card's lock follows its channel), and the season
 * values of a show's selector.
 */
@RunWith(RobolectricTestRunner::class)
class ContentMappersTest {

    /** Each test's application starts the app's Koin again, as a process start does. */
    @After
    fun stop() = stopKoin()

    /**
     * The show's first route url is what the poster's routeUrl must carry.
     */
    private val show = CollectionContentItem.from(SCollectionItem().apply {
        show = SShow().apply {
            id = "show-backyard"
            name = "Backyard Builders"
            routes = listOf(SRoute().apply { url = "/show/show-backyard" })
        }
    }, "shows")
    private val episode = CollectionContentItem.from(SCollectionItem().apply {
        video = SVideo().apply { id = "vid-backyard-s2e4"; name = "Shade Sail"; seasonNumber = 2; episodeNumber = 4 }
    }, "show-show-backyard-videos")
    /**
     * With neither a show nor a video set, this item's type is ContentType.Unknown, as the last
     * test asserts, so every mapper and component here rejects or drops it.
     */
    private val seasonValue = CollectionContentItem.from(SCollectionItem().apply { id = "season-2"; title = "2" }, null)

    /**
     * The componentId is set before templates is read, and the first renderer is taken; for the
     * grid, buildTemplates returns exactly one.
     */
    private fun renderer(template: BaseComponentTemplate) = template.also { it.componentId = "content-grid" }.templates.first()

    /**
     * Its content types, Show and Video, are the two kinds listItemMapper is expected to map in
     * the first test.
     */
    private val grid = object : BaseComponentTemplate("poster-secondary", listOf(ContentType.Show, ContentType.Video)) {
        override fun buildTemplates(): List<ComponentRenderer> = listOf(ComponentRenderer(this))
    }

    @Test
    fun showsMapToPostersThatOpenTheirPageAndVideosToEpisodeCards() {
        // The last argument is the item's position: 0, 1 and 2 for the three calls.
        val poster = ComponentMappers.listItemMapper(show, renderer(grid), 0) as PosterModel
        assertEquals("/show/show-backyard", poster.routeUrl)
        assertEquals("Backyard Builders", poster.displayTitle)

        // The season and episode numbers, 2 and 4, come straight from the SVideo.
        val card = ComponentMappers.listItemMapper(episode, renderer(grid), 1) as ListVideoModel
        assertEquals("Shade Sail", card.title)
        assertEquals(2, card.seasonNumber)
        assertEquals(4, card.episodeNumber)

        // An entry of another kind has no card: the mapper refuses it rather than show an empty one.
        assertThrows(InvalidItemTypeException::class.java) { ComponentMappers.listItemMapper(seasonValue, renderer(grid), 2) }
    }

    @Test
    fun theShowHeroKeepsItsShowAndTheTabbedContentItsEpisodesAndDropsTheRest() {
        val hero = HeroStandardFactory("standard")
        // Of the show and the Unknown item, the hero keeps only the show, in the order given.
        hero.addCollectionItems(listOf(show, seasonValue), true)
        assertEquals(listOf(show), hero.componentItems)
        // The hero mapper is a function; applied to the kept show it returns a model whose show
        // name is the SVideo-free show's name.
        assertEquals("Backyard Builders", ComponentMappers.getHeroContentItemMapper().invoke(show).show.name)

        val tabbed = TabbedContentTemplate("detail")
        tabbed.addCollectionItems(listOf(episode, seasonValue), true)
        assertEquals(listOf(episode), tabbed.componentItems)
        // A known tabbed type renders as the season row and the episodes; any other as one view.
        assertEquals(2, tabbed.templates.size)
        // The "legacy" id is not one of the known tabbed types, so it gets one template against
        // the two for "detail".
        assertEquals(1, TabbedContentTemplate("legacy").templates.size)
    }

    @Test
    fun aHighlightCardOfAnAvailableChannelsVideoShowsPlayNotTheLock() {
        val onChannel = CollectionContentItem.from(SCollectionItem().apply {
            // This video has a channel set, which is what decides the highlight card's lock.
            video = SVideo().apply { id = "vid-cabin-s1e1"; name = "The Frame"; channel = SChannel().apply { id = "chan-watcher"; name = "Watcher" } }
        }, "highlight")
        val card = ComponentMappers.listItemMapper(onChannel, renderer(grid), 0) as ListVideoModel

        // The widget is inflated with the Robolectric application as its context and bound to the
        // mapped card.
        val widget = HighlightLargeWidget(RuntimeEnvironment.getApplication()).apply { bind(card) }

        assertEquals(View.VISIBLE, widget.binding.playIcon.visibility)
        assertEquals(View.GONE, widget.binding.lockIcon.visibility)
    }

    @Test
    fun aShowsSeasonSelectorGivesOneNamedValuePerSeason() {
        val selector = Collection.fromCollection(SCollection().apply {
            id = "seasonNumber"
            // Three items: ids season-1 to season-3, titles "1" to "3".
            items = (1..3).map { n -> SCollectionItem().apply { id = "season-$n"; title = "$n" } }
        })!!

        // fromCollection returns a nullable Collection, hence the non-null assertion before this
        // call.
        val field = DataField.fromCollection(selector)

        // The filter id is the collection's id; each value's name is its item's title and its
        // filterValue its item's id.
        assertEquals("seasonNumber", field.filterId)
        assertEquals(listOf("1", "2", "3"), field.items.map { it.name })
        assertEquals(listOf("season-1", "season-2", "season-3"), field.items.map { it.filterValue })
        assertTrue(seasonValue.type == ContentType.Unknown)
    }
}
