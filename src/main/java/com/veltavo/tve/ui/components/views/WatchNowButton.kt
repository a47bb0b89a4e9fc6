/*
 * A watch-now button whose text, description and leading icon come from the bound item. Its inner
 * button forwards clicks to this frame, so click listeners set on the frame fire.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veltavo.tve.databinding.ButtonWatchNowBinding
import com.veltavo.tve.extensions.getMutableDrawable
import com.welrevel.watcher.R

class WatchNowButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    val binding = ButtonWatchNowBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(data: NielsenSessionStorage) {
        binding.watchNowButton.apply {
            text = context.getString(data.item.ctaResId)
            contentDescription = context.getString(data.item.ctaResId)

            // The play icon shows only when contentInfo exists and is available; a missing
            // contentInfo or an unavailable one both give the lock icon.
            val iconId = data.item.contentInfo?.let {
                if (it.isAvailable) R.drawable.ic_carousel_action else R.drawable.ic_lock_black
            } ?: R.drawable.ic_lock_black
            setCompoundDrawablesWithIntrinsicBounds(this@WatchNowButton.getMutableDrawable(iconId), null, null, null)

            setOnClickListener {
                this@WatchNowButton.performClick()
            }
        }
    }
}
