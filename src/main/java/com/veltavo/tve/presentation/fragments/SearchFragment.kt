/*
 * Runs a text search screen in which a search bar feeds each typed query to SearchViewModel, and
 * the view model's LiveData drive the rest of the UI. When pageResultsReady fires, a
 * LunaPageLoaderFragment child is added under a fixed tag, and its load state and component list
 * are then observed. Search requests from the view model are forwarded to that child only while
 * the view model's searchFocused flag is set, and navigation events set that flag. Keyboard
 * visibility stands in for search focus, and touches, drags and D-pad keys use it to hide the
 * keyboard or move focus. Several boolean fields carry state between these callbacks, so the order
 * in which callbacks fire matters.
 */
package com.veltavo.tve.presentation.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.mobile.presentation.LunaPageLoaderFragment
import com.veltavo.luna.presentation.models.PageLoadState
import com.veltavo.luna.presentation.models.PageLoaderArguments
import com.veltavo.luna.presentation.navigation.NavigationSource
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.presentation.fragments.utils.NavigationUtils
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.presentation.viewmodel.SearchViewModel
import com.veltavo.tve.ui.components.models.SearchBarModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.KeyboardVisibilityListener
import com.veltavo.tve.KeyboardVisibilityUtils
import com.veltavo.tve.databinding.SearchFragmentBinding
import com.google.android.material.appbar.AppBarLayout
import com.welrevel.watcher.R
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Page that handles text based searches.
 */
class SearchFragment : TrackedFragment() {

    private val viewModel: SearchViewModel by viewModel()

    /**
     * Mirrors keyboard visibility, set from the keyboard listener and cleared on cancel, and
     * decides whether touches dismiss the keyboard.
     */
    private var searchFocused = false
    private var _binding: SearchFragmentBinding? = null

    /**
     * Set on the first component list received, after which later Loaded states stop calling
     * observeComponentList.
     */
    private var hasSearchResults: Boolean = false

    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!
    /**
     * Null when the activity is not a LunaMainActivity or its navigator is not a NavigationSource,
     * in which case no navigation events are observed.
     */
    private val navigationSource get() = (activity as? LunaMainActivity)?.navigator as? NavigationSource

    /**
     * Ensures scrollListener is added to the recycler only once, on the first Loaded state.
     */
    private var scrollListenerAttached = false
    /**
     * Assigned in createScrollListener during setupSearchBar, which runs before any page load
     * state can reach onPageLoadStateChanged.
     */
    private lateinit var scrollListener: RecyclerView.OnScrollListener

    /**
     * Set when a navigation event clears a non-blank query; while set, text updates hide the
     * result container and Loading shows the progress bar, until the next non-Loading state
     * restores the container and clears it.
     */
    private var searchStarted = false
    /**
     * Set by onSearchCancelled so that the next text update uses the hidden visibility rule
     * instead of the normal one, then is cleared.
     */
    private var skipNextSearchUpdate = false
    private val lunaFragment: LunaPageLoaderFragment?
        get() = childFragmentManager.findFragmentByTag(LUNA_FRAGMENT_TAG) as? LunaPageLoaderFragment
    /**
     * Kept so that onDestroyView can unregister the same listener instance.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The style is applied before inflation so the inflated views resolve their attributes
        // from the search page style; the second argument forces it to override attributes the
        // theme already has.
        applySearchTheme()
        _binding = SearchFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The view is already detached here, so the listener is removed from the window's observer,
        // where it was registered.
        val rootView = activity?.window?.decorView
        KeyboardVisibilityUtils.removeKeyboardListener(rootView, keyboardListener)
        super.onDestroyView()
        // Cleared after super so the binding is never read once the view is gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchBar()

        // Observation starts once the activity is started, but the observer is tied to
        // viewLifecycleOwner, so it is removed with this fragment's view.
        activity?.lifecycleScope?.launchWhenStarted {
            observeNavigationEvents()
        }
    }

    /**
     * Every emission of loadingVisible lands here, whatever its value, and expands the app bar,
     * jumps the recycler to the first item and attaches the recycler touch handlers.
     */
    private fun onScrollToTopRequested(scrollToTop: Boolean) {
        expandAppBar()
        view?.findViewById<RecyclerView>(R.id.pageRecycler)?.layoutManager?.scrollToPosition(0)
        setupRecyclerTouch()
    }

    private fun configureCloseButton() {
        // Records a click on the close control at position 0 with the close label, and is called
        // from onSearchCancelled.
        InteractionTracker().trackInteractionClick(
            ControlType.SEARCHCLOSE.value,
            locationPosition = 0,
            linkText = getString(R.string.close),
        )
    }

    private fun setupSearchBar() {
        viewModel.loadSearchTarget()
        // A failed page load lifts the result container above the toolbar by setting its bottom
        // margin to the toolbar height; onPageLoadStateChanged resets it to 0.
        viewModel.pageLoadFailed.observe(viewLifecycleOwner) { onToolbarHeightChanged(it) }

        // The first callback receives the current text and runs the normal update path, and the
        // second cancels the search.
        binding.searchBar.bindModel(
            SearchBarModel(
                getString(R.string.search_hint),
                { handleSearchTextEntered(it.toString()) },
                { resetSearchFocus() },
            ),
        )

        setupKeyListeners()
        // Must run before observeCloseRequests, because the page load callbacks it enables read
        // the lateinit scrollListener.
        createScrollListener()
        observeCloseRequests()
        observeSearchFields()
        setupFocusListener()
        setupAppBarFade()
        setupTouchDismiss()
    }

    @Suppress("MagicNumber")
    private fun setupAppBarFade() {
        val appBarlayout = binding.appBarLayout
        val modalToolbar = binding.modalToolbar

        appBarlayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
                val total = appBar.totalScrollRange
                // Fades the modal toolbar as the bar collapses: with totalScrollRange 200, offset
                // 0 gives alpha 1, offset -100 gives 0.5 and offset -200 gives 0.
                val alpha = 1.0f - (abs(verticalOffset.toFloat() / total))
                modalToolbar.root.alpha = alpha
            },
        )
    }

    private fun setupFocusListener() {
        // Returns without a listener if there is no view; called from onViewCreated, so the view
        // normally exists.
        val rootView = view ?: return
        keyboardListener = KeyboardVisibilityUtils.addKeyboardListener(
            rootView,
            object : KeyboardVisibilityListener {
                override fun onKeyboardVisibilityChanged(visible: Boolean) {
                    setSearchFocusedState(visible)
                    // Recomputes the container visibility from the new focus state and the text
                    // currently in the bar each time the keyboard shows or hides.
                    binding.fragmentContainer.visibility =
                        viewModel.computeClearVisibility(
                            searchFocused,
                            binding.searchBar.searchString.toString(),
                        )
                }
            },
        )
    }

    private fun resetSearchFocus() {
        onSearchCancelled()
    }

    private fun setupTouchDismiss() {
        binding.searchContentRoot.setOnTouchListener { v, event ->
            onTouchHideKeyboard(v, event)
        }
    }

    /**
     * Returns false so the touch is not consumed and still reaches the views beneath.
     */
    private fun onTouchHideKeyboard(v: View?, event: MotionEvent?): Boolean {
        if (isSearchFocused()) {
            NavigationUtils.hideKeyboard(requireView(), requireActivity())
        }
        return false
    }

    private fun setSearchFocusedState(value: Boolean) {
        searchFocused = value
    }

    private fun isSearchFocused(): Boolean = searchFocused

    /**
     * Order matters: the skip flag is set before the keyboard is hidden so the text update that
     * may follow takes the hidden branch in updateSearchState.
     */
    private fun onSearchCancelled() {
        skipNextSearchUpdate = true
        setSearchFocusedState(false)
        NavigationUtils.hideKeyboard(requireView(), requireActivity())
        configureCloseButton()
    }

    private fun handleSearchTextEntered(searchText: CharSequence) {
        updateSearchState(searchText)
    }

    /**
     * Visibility is chosen first and the query is always sent to the view model, even on a skipped
     * update.
     */
    private fun updateSearchState(searchText: CharSequence?) {
        if (skipNextSearchUpdate) {
            binding.fragmentContainer.visibility = viewModel.toHiddenVisibility(isSearchFocused())
            skipNextSearchUpdate = false
        } else {
            // While a navigation-triggered search is in progress the container stays hidden until
            // updateSearchProgress sees a non-Loading state.
            binding.fragmentContainer.visibility = if (searchStarted) {
                View.GONE
            } else {
                viewModel.computeClearVisibility(isSearchFocused(), searchText.toString())
            }
        }
        viewModel.onQueryChanged(searchText.toString())
    }

    private fun createScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the keyboard only when the user starts dragging the results, not on
                // programmatic or settling scrolls.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    NavigationUtils.hideKeyboard(requireView(), requireActivity())
                }
            }
        }
    }

    private fun applySearchTheme() {
        activity?.theme?.applyStyle(R.style.AppThemeSearchPage, true)
    }

    private fun setBottomMargin(margin: Int) {
        val searchContainer = binding.fragmentContainer
        // The cast assumes the container sits in a LinearLayout; the params are reassigned so the
        // view requests a new layout.
        val layoutParams = searchContainer.layoutParams as LinearLayout.LayoutParams

        layoutParams.bottomMargin = margin
        searchContainer.layoutParams = layoutParams
    }

    private fun observeNavigationEvents() {
        navigationSource?.navigationEvents()?.observe(viewLifecycleOwner) { event ->
            onNavigationEvent(event)
        }
    }

    private fun onNavigationEvent(event: NavigationSource.NavigationEvent) {
        with(binding.searchBar) {
            // Sets the view model flag that gates onSearchRequest, true only when the event's item
            // index is 3, then empties the bar.
            this@SearchFragment.viewModel.searchFocused = event.itemIndex() == 3
            val query = searchString.toString().trim()
            searchString = ""
            // A blank or whitespace-only query leaves searchStarted unchanged.
            if (query.isNotEmpty()) {
                searchStarted = true
            }
        }
    }

    private fun observeSearchFields() {
        viewModel.emptyStateText.observe(viewLifecycleOwner) { message ->
            onSearchTextChanged(message)
        }
        viewModel.searchLoading.observe(viewLifecycleOwner) { isVisible ->
            onSearchErrorVisibilityChanged(isVisible)
        }
        viewModel.loadingVisible.observe(viewLifecycleOwner) { visible ->
            onScrollToTopRequested(visible)
        }
    }

    private fun observeCloseRequests() {
        // The first emission adds the loader child; later ones, with the child already present,
        // only rebind observers to it.
        viewModel.pageResultsReady.observe(viewLifecycleOwner) {
            if (childFragmentManager.findFragmentByTag(LUNA_FRAGMENT_TAG) == null) {
                showLunaPageLoader()
            } else {
                observePageLoadState()
            }
        }
    }

    /**
     * Observers are attached in runOnCommit because lunaFragment looks the child up by tag and
     * finds it only after the transaction is applied.
     */
    private fun showLunaPageLoader() {
        val lunaPageLoaderFragment = LunaPageLoaderFragment().apply {
            arguments = PageLoaderArguments(
                viewModel.pageLandingRequest,
                onOpenDeeplink = true,
            ).toBundle()
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, lunaPageLoaderFragment, LUNA_FRAGMENT_TAG)
            .runOnCommit { observeLunaPage() }
            .commit()
    }

    private fun observeLunaPage() {
        observePageLoadState()
    }

    /**
     * Existing observers are removed before new ones are added, so repeated pageResultsReady
     * emissions do not stack duplicate callbacks on the same LiveData.
     */
    private fun observePageLoadState() {
        lunaFragment?.pageLoadState()?.removeObservers(viewLifecycleOwner)
        viewModel.searchPageRequest.removeObservers(viewLifecycleOwner)
        lunaFragment?.pageLoadState()?.observe(viewLifecycleOwner) { loadState ->
            onPageLoadStateChanged(loadState)
        }
        observeSearchRequests()
    }

    private fun observeSearchRequests() {
        viewModel.searchPageRequest.observe(viewLifecycleOwner) { result ->
            onSearchRequest(result)
        }
    }

    /**
     * Has no removal step of its own; hasSearchResults keeps it from being called again once a
     * list has arrived.
     */
    private fun observeComponentList() {
        lunaFragment?.pageComponents()?.observe(viewLifecycleOwner) { pageComponentsList ->
            onComponentListChanged(pageComponentsList)
        }
    }

    private fun applyRecyclerPadding() {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.pageRecycler)
        // Adds 16dp at the top and 40dp at the bottom; turning off clipToPadding lets items scroll
        // through the padded area instead of being cut at its edge.
        recyclerView?.setPadding(
            0,
            UiUtils.dpToPixels(16f, recyclerView.context).toInt(),
            0,
            UiUtils.dpToPixels(40f, recyclerView.context).toInt(),
        )
        recyclerView?.clipToPadding = false
    }

    private fun onPageLoadStateChanged(pageLoadState: PageLoadState) {
        // Every state change resets the margin set by a failed load, and padding is reapplied
        // because the recycler may have been rebuilt.
        setBottomMargin(0)
        viewModel.onPageLoadStateChanged(pageLoadState)
        updateSearchProgress(pageLoadState)
        applyRecyclerPadding()
        if (!scrollListenerAttached && pageLoadState is PageLoadState.Loaded) {
            view?.findViewById<RecyclerView>(R.id.pageRecycler)?.addOnScrollListener(scrollListener)
            scrollListenerAttached = true
        }

        if (pageLoadState is PageLoadState.Loaded && !hasSearchResults) {
            observeComponentList()
        }
    }

    private fun onComponentListChanged(pageComponents: List<Any>) {
        hasSearchResults = true
        // Lists equal to the ones the view model already holds are skipped; otherwise only
        // BaseComponentTemplate entries are passed on.
        if (pageComponents != viewModel.pageComponents) {
            viewModel.onComponentsLoaded(pageComponents.filterIsInstance<BaseComponentTemplate>())
        }
    }

    private fun onSearchTextChanged(newText: String) {
        // An empty message hides the error text; a non-empty one only updates text and
        // focusability, while visibility is left to the searchLoading observer.
        if (newText.isEmpty()) {
            binding.searchErrorText.isFocusable = false
            binding.searchErrorText.visibility = View.GONE
        } else {
            binding.searchErrorText.isFocusable = true
            binding.searchErrorText.text = getString(R.string.error_description_search, newText)
        }
    }

    /**
     * Hidden and unfocusable while loading, visible and focusable otherwise.
     */
    private fun onSearchErrorVisibilityChanged(isLoading: Boolean) {
        binding.searchErrorText.isFocusable = !isLoading
        binding.searchErrorText.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    private fun expandAppBar() {
        binding.appBarLayout.setExpanded(true, true)
    }

    private fun setupKeyListeners() {
        binding.searchBar.searchTextView.setOnKeyListener { v, keyCode, event ->
            onSearchFieldKey(v, keyCode, event)
        }

        binding.searchBar.searchCloseButton.setOnKeyListener { v, keyCode, event ->
            onCloseButtonKey(v, keyCode, event)
        }
    }

    /**
     * On a D-pad down press, focus moves to the close button when it is visible, otherwise
     * straight to the results; returning true consumes the key, and other keys fall through to
     * default handling.
     */
    private fun onSearchFieldKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if ((event?.action == KeyEvent.ACTION_DOWN) &&
            (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
        ) {
            with(binding) {
                if (searchBar.searchCloseButton.visibility == View.VISIBLE) {
                    searchBar.searchCloseButton.requestFocus()
                } else {
                    searchResultContainer.requestFocus()
                }
            }
            return true
        }
        return false
    }

    private fun onCloseButtonKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if ((event?.action == KeyEvent.ACTION_DOWN) &&
            (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
        ) {
            binding.searchResultContainer.requestFocus()
            return true
        }
        return false
    }

    private fun setupRecyclerTouch() {
        view?.findViewById<RecyclerView>(R.id.pageRecycler)?.setOnTouchListener { v, event ->
            onRecyclerTouch(v, event)
        }

        view?.findViewById<RecyclerView>(R.id.pageRecycler)?.addOnItemTouchListener(
            object : RecyclerView.OnItemTouchListener {
                // Returning true routes the rest of the gesture to onTouchEvent, which hides the
                // keyboard.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // Intercept touches only while the keyboard is open, so a tap dismisses it
                    // instead of reaching the items.
                    return isSearchFocused()
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    if (isSearchFocused()) {
                        NavigationUtils.hideKeyboard(requireView(), requireActivity())
                    }
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                    // do nothing.
                }
            },
        )
    }

    /**
     * Returns false so the recycler still handles the touch after the keyboard is hidden.
     */
    private fun onRecyclerTouch(v: View?, event: MotionEvent?): Boolean {
        if (isSearchFocused()) {
            NavigationUtils.hideKeyboard(requireView(), requireActivity())
        }
        return false
    }

    /**
     * The progress bar is shown only for searches started by a navigation event, but any
     * non-Loading state hides it.
     */
    private fun updateSearchProgress(pageLoadState: PageLoadState) {
        when (pageLoadState) {
            is PageLoadState.Loading -> {
                if (searchStarted) {
                    binding.searchProgressBar.visibility = View.VISIBLE
                }
            }

            else -> {
                if (searchStarted) {
                    binding.fragmentContainer.visibility = View.VISIBLE
                    searchStarted = false
                }
                binding.searchProgressBar.visibility = View.GONE
            }
        }
    }

    private fun onSearchRequest(pageLoadRequest: PageLoadRequest) {
        applyRecyclerPadding()
        // Requests are dropped unless the last navigation event had item index 3.
        if (viewModel.searchFocused) {
            lunaFragment?.loadPage(pageLoadRequest, true)
        }
    }

    /**
     * The Unit value carries no data; each emission only signals the failure.
     */
    private fun onToolbarHeightChanged(pageLoadFailed: Unit) {
        setBottomMargin(resources.getDimensionPixelSize(R.dimen.toolbar_height))
    }

    companion object {
        /**
         * Used both to add the loader child and to find it again in childFragmentManager.
         */
        private const val LUNA_FRAGMENT_TAG = "luna_fragment_tag"
    }
}
