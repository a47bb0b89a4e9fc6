/*
 * Grid view variant that hands its parent a ContentGridItemDecoration built from the same context
 * and supplies a favorite-list layout as its content view.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.StandardSecondaryFavoriteListBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.views.ContentGridItemDecoration

class ConstraintContentGridView : ContentGridView {

    @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        cardViewConfig: CardViewConfig = CardViewConfig()
    ) : super(context, attrs, defStyleAttr, cardViewConfig, ContentGridItemDecoration(context))

    override fun getBindingView(): View {

        // Inflated with attachToParent set to false, so the root comes back unattached and the
        // caller decides where to add it.
        return StandardSecondaryFavoriteListBinding.inflate(LayoutInflater.from(context), this, false).root
    }
}
