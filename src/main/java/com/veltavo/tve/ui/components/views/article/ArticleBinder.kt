/*
 * Binds the first content item of a rendered component into an article view: the item becomes an
 * Info banner message, and its title becomes the hosting Activity's title.
 */
package com.veltavo.tve.ui.components.views.article

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.veltavo.luna.data.models.CollectionContentItem as ContentItem
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.tve.ui.components.models.BannerMessage
import com.veltavo.tve.ui.components.models.BannerMessage.BannerType
import com.welrevel.watcher.R

class ArticleBinder(
    context: Context,
    layout: View = LayoutInflater.from(context).inflate(R.layout.article_layout, null),
    private val articleWidget: ArticleWidget? = layout.findViewById(R.id.articleComponent)
) : BaseComponentViewHolder(layout) {

    override fun bind(componentRenderer: ComponentRenderer) {
        // Only the first item is used; with no items nothing is bound and the title stays
        // unchanged.
        componentRenderer.items.firstOrNull()?.let {
            articleWidget?.bindModel(toArticleModel(it))
            // The title is set only when the widget was found and its context is an Activity.
            val context = articleWidget?.context
            if (context is Activity) {
                context.title = it.title
            }
        }
    }

    /**
     * A null description becomes an empty body, and the type is always Info, so the widget takes
     * its styled path.
     */
    private fun toArticleModel(it: ContentItem) =
        BannerMessage(it.title, it.description ?: "", BannerType.Info)
}
