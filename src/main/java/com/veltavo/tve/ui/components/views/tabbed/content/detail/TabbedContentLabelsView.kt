/*
 * Lays out a label row above an item row. The base view receives a new LabelsAdapter and an
 * ItemsAdapter built from the lifecycle owner and the playing-index data. getBindingView must
 * already have inflated binding by the time init calls setupRecyclers, which attaches both
 * adapters and a scroll listener. The label row is hidden when a model has fewer than two labels.
 * Its scroll position is saved to recyclerViewStateManager whenever scrolling stops, and restored
 * at most once per view on attach.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.tve.databinding.TabbedContentDetailBinding
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.content.ParcelableStateHolder
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView.ComponentModel

@SuppressLint("ViewConstructor")
open class TabbedContentLabelsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    lifecycleOwner: LifecycleOwner? = null,
    channelListener: OnItemClickListener<Channel>? = null,
    listener: OnItemClickListener<ListVideoModel>? = null,
    data: LiveData<Int>? = null,
    paginationController: PaginationController? = null,
    val recyclerViewStateManager: ParcelableStateHolder? = null
) : TabbedContentComponentView(
    context, attributeSet, defStyleAttr,
    channelListener, listener,
    LabelsAdapter(),
    ItemsAdapter(lifecycleOwner, data),
    paginationController
) {

    /**
     * Set only after a lifecycle owner is found and the observer is registered, so an attach
     * without an owner tries again on the next attach.
     */
    private var scrollStateRestored = false

    init {
        setupRecyclers()
    }

    lateinit var binding: TabbedContentDetailBinding

    private fun setData(model: ComponentModel) {
        labelsAdapter?.itemsList = model.labels
        labelsAdapter?.elementType = model.elementType
    }

    override fun bindModel(model: ComponentModel) {
        super.bindModel(model)
        // Zero or one label hides the row and skips setData, so the label adapter is not given
        // this model's labels.
        if (isSingleLabel(model)) {
            binding.labelsRecyclerView.visibility = View.GONE
        } else {
            binding.labelsRecyclerView.visibility = View.VISIBLE
            setData(model)
        }
    }

    private fun restoreRecyclerState() {
        recyclerViewStateManager ?: return
        if (scrollStateRestored) return
        findViewTreeLifecycleOwner()?.let {
            // The observer stays registered for the owner's lifecycle, so every later non-null
            // value from the holder is also applied to the label row.
            recyclerViewStateManager.liveData.observe(it) { state ->
                state?.let {
                    binding.labelsRecyclerView.layoutManager?.onRestoreInstanceState(state)
                }
            }
           scrollStateRestored = true
        }
    }

    override fun getBindingView(): View {
        binding = TabbedContentDetailBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    /**
     * The layout manager is captured when the listener is created, so a manager set on the
     * recycler afterwards is not the one that gets saved.
     */
    private fun createScrollListener(layoutManager: RecyclerView.LayoutManager?) =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Saving only when idle stores one settled position per scroll instead of one on
                // every frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerViewStateManager?.setState(layoutManager?.onSaveInstanceState())
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        }

    private fun isSingleLabel(model: ComponentModel): Boolean {
        return model.labels.size < 2
    }

    fun selectLabel(position: Int) {
        labelsAdapter?.setSelectedPosition(position)
    }

    private fun setupRecyclers() {
        binding.apply {
            labelsRecyclerView.adapter = labelsAdapter
            labelsRecyclerView.setHasFixedSize(true)
            labelsRecyclerView.addOnScrollListener(createScrollListener(labelsRecyclerView.layoutManager))

            itemsRecyclerView.adapter = itemsAdapter
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restoreRecyclerState()
    }

}
