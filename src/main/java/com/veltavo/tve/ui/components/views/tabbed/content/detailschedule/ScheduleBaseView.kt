/*
 * Abstract frame-layout base for schedule cards that bind a ContentItem; the schedule card adapter
 * forwards bind calls only to views of this type.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detailschedule

import android.content.Context
import android.util.AttributeSet
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.views.BindingFrameLayout

abstract class ScheduleBaseView
@JvmOverloads
constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BindingFrameLayout<ContentItem>(context, attributeSet, defStyleAttr)
