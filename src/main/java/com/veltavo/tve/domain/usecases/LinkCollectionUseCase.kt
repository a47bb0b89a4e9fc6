/*
 * Turns a content collection fetched by alias into a list of link items. It keeps only Link-typed
 * entries whose link carries either an external URL or an internal path. getExternalUrl and
 * getInternalPath sort a Link by its exact linkType string, and isValidLink and toCollectionItem
 * both reuse them, so validation and mapping follow the same rules.
 */
package com.veltavo.tve.domain.usecases

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Link
import com.veltavo.luna.utils.StringUtils
import com.veltavo.tve.data.repositories.LunaContentRepository
import com.veltavo.tve.domain.model.ExternalLinkItem
import com.veltavo.tve.domain.model.InternalLinkItem
import com.veltavo.tve.domain.model.LinkItem
import io.reactivex.Flowable

/**
 * Use case for fetching and processing link collections.
 */
class LinkCollectionUseCase(
    private val contentRepository: LunaContentRepository,
) {

    fun getExternalUrl(link: Link): String? =
        if (link.linkType == "External Link") link.url else null

    fun getInternalPath(link: Link): String? =
        if (link.linkType == "Internal Link") {
            // The safe cast yields null when the path attribute is missing or is not a String.
            link.attributes?.get("path") as? String
        } else {
            null
        }

    /**
     * Each emission of the repository Flowable is mapped separately, and the trailing
     * filterNotNull drops links that toCollectionItem returns as null.
     */
    fun getCollectionItems(alias: String): Flowable<List<LinkItem>> {
        return contentRepository.getContentByAlias(alias)
            .map { collection ->
                collection.items.asSequence()
                    .filter { it.contentType is ContentType.Link }
                    .map { it.link }
                    .filterNotNull()
                    .filter(::isValidLink)
                    .map { link -> toCollectionItem(link) }
                    .toList()
                    .filterNotNull()
            }
    }

    private fun isValidLink(link: Link): Boolean {
        val internalLink = getInternalPath(link)
        val externalLink = getExternalUrl(link)
        return StringUtils.hasText(internalLink) || StringUtils.hasText(externalLink)
    }

    private fun toCollectionItem(link: Link): LinkItem? {
        val externalUrl = getExternalUrl(link)
        val internalPath = getInternalPath(link)

        // Because linkType can match at most one of the two strings, at most one branch applies;
        // by now isValidLink has dropped links with a blank value, and a missing title becomes an
        // empty string.
        return when {
            externalUrl != null -> ExternalLinkItem(
                url = externalUrl,
                title = link.title ?: "",
                iconImage = link.image,
                aliasName = link.alias.orEmpty(),
            )
            internalPath != null -> InternalLinkItem(
                path = internalPath,
                title = link.title ?: "",
                iconImage = link.image,
            )
            else -> null
        }
    }

    companion object
}
