/*
 * Provides one renderer that returns an ArticleBinder for article content and, when the render
 * context is an AppCompatActivity, prepares that activity's toolbar first. The toolbar step shows
 * the support action bar with an up indicator and makes navigation clicks finish the activity.
 */
package com.veltavo.tve.ui.components.factories.article

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentTemplate.Arguments
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.views.article.ArticleBinder
import com.welrevel.watcher.R

/**
 * Renders an article in a modal screen whose toolbar navigation closes the activity.
 */
class ArticleModalComponent(templateId: String) :
    BaseComponentTemplate(
        templateId,
        listOf(ContentType.Article)
    ) {

    override fun buildTemplates(): List<ComponentRenderer> {
        return listOf(object : ComponentRenderer(this) {
            override fun render(arguments: Arguments): BaseComponentViewHolder {
                val context = arguments.context
                // Other context types skip toolbar setup but still get the binder; setup repeats
                // on every render call.
                if (context is AppCompatActivity) {
                    setupToolbar(context)
                }
                return ArticleBinder(arguments.context)
            }
        })
    }

    private fun setupToolbar(activity: AppCompatActivity) {
        val actionBar = activity.supportActionBar
        // Skipped when the activity has no support action bar.
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.show()
        }
        // If the current layout has no lunaModalToolbar view, no navigation listener is set.
        val toolbar = activity.findViewById<Toolbar>(R.id.lunaModalToolbar)

        toolbar?.setNavigationOnClickListener {
            activity.finish()
        }
    }
}
