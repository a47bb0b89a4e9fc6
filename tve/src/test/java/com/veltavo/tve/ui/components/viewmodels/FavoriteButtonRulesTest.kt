package com.veltavo.tve.ui.components.viewmodels

import com.veltavo.luna.data.models.FavoriteType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The rules of a My List button's state that the favorites use cases are called by. */
@RunWith(RobolectricTestRunner::class)
class FavoriteButtonRulesTest {

    @After
    fun stop() {
        FavoriteButtonViewModel.previousShowState = FavoriteButtonViewModel.PreviousFavoriteState()
        stopKoin()
    }

    private fun button(showId: String, isFavorite: Boolean = false) = FavoriteButtonViewModel().apply {
        initialiseWith(showId, "title", isFavorite, FavoriteType.SHOW, null, null, false, null)
    }

    @Test
    fun aSignedOutTapSendsNothingAndAsksForATvProvider() {
        val viewModel = button("show-kitchen")
        val asked = viewModel.getAlreadyFavoriteStateEvents().test()
        val started = viewModel.getListRemovingEvents().test()

        viewModel.toggleFavorite()

        asked.assertValueCount(1)
        started.assertNoValues()
        assertFalse(viewModel.isFavorite)
    }

    @Test
    fun theNextButtonOfTheShowSetLastStartsFromItsKeptStateAndOtherShowsFromTheirOwn() {
        FavoriteButtonViewModel.previousShowState = FavoriteButtonViewModel.PreviousFavoriteState("show-cabin", true)

        assertTrue(button("show-cabin").isFavorite)
        // A button set up for another show takes its own state and becomes the kept one.
        assertFalse(button("show-kitchen").isFavorite)
        assertEquals("show-kitchen", FavoriteButtonViewModel.previousShowState.id)
        assertFalse(button("show-cabin").isFavorite)
        // Only the first set-up of a button counts.
        val viewModel = button("show-kitchen", isFavorite = true)
        viewModel.initialiseWith("show-cabin", "title", false, FavoriteType.SHOW, null, null, false, null)
        assertEquals("show-kitchen", viewModel.contentId)
        assertTrue(viewModel.isFavorite)
    }
}
