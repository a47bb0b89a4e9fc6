/*
 * Lists videos in a RecyclerView through ItemsAdapter, and asks the navigator to refresh when
 * authentication completes. init wires the adapter into binding, so binding must already have been
 * inflated by getBindingView by then. Auth state is observed with the host activity as the
 * LifecycleOwner, once at construction and again on every attach. The observer is removed on
 * detach.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.veltavo.common.getActivity
import com.veltavo.luna.templateengine.Navigator
import com.veltavo.tve.databinding.ComponentPlaylistBinding
import com.veltavo.tve.domain.model.AuthStatus
import com.veltavo.tve.presentation.viewmodel.AuthViewModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.tabbed.content.detail.ItemsAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Component view to display a list of videos for tabbed content categories.
 */
class TabbedContentView @JvmOverloads constructor(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    itemClickListener: OnItemClickListener<ListVideoModel>? = null,
    playingVideoItemIndex: LiveData<Int> = MutableLiveData(),
    private val navigator: Navigator? = null
) : BindingFrameLayout<List<ListVideoModel>>(context), KoinComponent {

    lateinit var binding: ComponentPlaylistBinding
    private val adapter: ItemsAdapter =
        ItemsAdapter(lifecycleOwner, playingVideoItemIndex, true)
    /**
     * setItems replaces both this copy and the adapter's list together.
     */
    private var items: List<ListVideoModel>? = null

    private val authViewModel: AuthViewModel by inject()
    /**
     * Held as one instance so removeObserver in onDetachedFromWindow can find it, and so repeated
     * observe calls with the same activity do not add duplicates.
     */
    private val authObserver = Observer<AuthStatus> { onAuthStateChanged(it) }

    init {
        adapter.clickListener = itemClickListener
        binding.videosRecyclerView.adapter = adapter
        // The cast throws if the context's activity is missing or is not a LifecycleOwner.
        observeAuthState(getActivity() as LifecycleOwner)
    }

    fun setItems(model: List<ListVideoModel>) {
        items = model
        adapter.itemsList = model
    }

    override fun getBindingView(): View {
        binding = ComponentPlaylistBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    fun observeAuthState(lifecycleOwner: LifecycleOwner) {
        authViewModel.authState.observe(lifecycleOwner, authObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers the observer that onDetachedFromWindow removed.
        observeAuthState(getActivity() as LifecycleOwner)
    }

    override fun onDetachedFromWindow() {
        authViewModel.authState.removeObserver(authObserver)
        super.onDetachedFromWindow()
    }

    private fun onAuthStateChanged(
        authStatus: AuthStatus
    ) {
        when (authStatus) {
            // Only AuthCompleted acts, and it does nothing when no navigator was given.
            AuthStatus.AuthCompleted -> navigator?.refresh()
            AuthStatus.AuthIdle -> {
                // Do nothing!
            }
            else -> Unit
        }
    }
}
