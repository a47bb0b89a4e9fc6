/*
 * A compact schedule row that binds like ScheduleItemView, then shows the line view and a header
 * holding the item's section title.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detailschedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.utils.markAsHeading

class DetailScheduleMiniWidgetWithHeader : ScheduleItemView {
    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
        super(context, attributeSet, defStyleAttr)

    override fun bind(model: ContentItem) {
        super.bind(model)
        binding.line.visibility = View.VISIBLE
        binding.header.apply {
            visibility = View.VISIBLE
            // Marks the header as a heading for accessibility. The header is made visible even
            // when sectionTitle is empty or null.
            markAsHeading()
            text = model.sectionTitle
        }
    }
}
