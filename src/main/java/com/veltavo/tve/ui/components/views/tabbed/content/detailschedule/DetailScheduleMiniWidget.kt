/*
 * A compact schedule row that binds like ScheduleItemView but hides the header and line views.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detailschedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.veltavo.tve.ui.components.models.ContentItem

class DetailScheduleMiniWidget : ScheduleItemView {
    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
        super(context, attributeSet, defStyleAttr)

    override fun bind(model: ContentItem) {
        super.bind(model)
        // These are set after super.bind, so the views stay hidden whatever the base bind did.
        binding.header.visibility = View.GONE
        binding.line.visibility = View.GONE
    }
}
