package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.InteractionBasePayload

/**
 * Click interaction. Screen name, URI, location and index pass to the base unchanged.
 */
class InteractionClickPayload(
    screenName: String,
    screenURI: String,
    location: String,
    index: Int
) : InteractionBasePayload(
    screenName,
    screenURI,
    location,
    index
) {

    var element: String? = null
    private var linkBadge: String? = null
    var searchTerm: String? = null

    /**
     * The action is fixed to CLICK at construction. A later setAction call on the base can still
     * replace it.
     */
    init {
        setAction(ActionType.CLICK)
    }

    /**
     * Contains a name representing the element that was clicked. Not used for standard link clicks (anything that navigates to a new view). Standard links will always send action:navigate
     */
    fun setElement(element: String): InteractionClickPayload {
        this.element = element
        return this
    }

    /**
     * Badges associated with the links. Free = 0, Accepted = 128
     */
    fun setLinkBadge(linkBadge: String): InteractionClickPayload {
        this.linkBadge = linkBadge
        return this
    }

    /**
     * For options where the user can search for results alter the event in to a search event. A term with no results still qualifies for an event with event.searchResults=0. SpecialCharacters allowed
     */
    fun setSearchTerm(searchTerm: String): InteractionClickPayload {
        this.searchTerm = searchTerm
        return this
    }
}
