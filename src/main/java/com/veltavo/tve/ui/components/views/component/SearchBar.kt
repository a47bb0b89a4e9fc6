/*
 * Wraps a search text field and a close button, and reports typing and clearing to callbacks on a
 * SearchBarModel. bindModel installs a text watcher and the close-button click handler for the
 * given model. Each text change goes through SearchTextWatcher, which forwards the text and shows
 * the close button only while the field is non-empty. Clearing calls the cleared callback first
 * and then empties the field, which in turn fires the text callback with empty text.
 */
package com.veltavo.tve.ui.components.views.component

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import com.veltavo.tve.databinding.SearchBarBinding
import com.veltavo.tve.ui.components.models.SearchBarModel
import com.veltavo.tve.ui.components.views.BindingFrameLayout

class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingFrameLayout<SearchBarModel>(context, attrs, defStyleAttr) {
    private lateinit var binding: SearchBarBinding
    /**
     * Kept so the next bind can remove it; otherwise each rebind would add another watcher.
     */
    private var textWatcher: TextWatcher? = null

    override fun getBindingView(): View {
        binding = SearchBarBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: SearchBarModel) {
        setupTextWatcher(model)
        setupClickListener(model)
    }

    var searchString: String
        get() = binding.searchTextView.text.toString()
        set(value) {
            // Setting text here also runs the installed watcher, so model callbacks fire just as
            // they do for typed input.
            binding.searchTextView.setText(value)
        }

    fun setupTextWatcher(searchBarModel: SearchBarModel) {
        binding.searchTextView.apply {
            clearFocus()
            hint = searchBarModel.hint()
            // A rebind replaces the previous model's watcher on the same field.
            removeTextChangedListener(textWatcher)
            textWatcher = SearchTextWatcher(searchBarModel, this@SearchBar)
            addTextChangedListener(textWatcher)
        }
    }

    fun setupClickListener(searchBarModel: SearchBarModel) {
        binding.imgClose.setOnClickListener {
            notifySearchCleared(searchBarModel)
            binding.searchTextView.setText("")
        }
    }

    fun notifySearchCleared(searchBarModel: SearchBarModel) {
        // A null callback is skipped, and the callback is always passed true.
        searchBarModel.onSearchCleared()?.let { it(true) }
    }

    private class SearchTextWatcher(
        private val searchBarModel: SearchBarModel,
        private val searchBar: SearchBar
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            searchBarModel.onTextChanged()?.invoke(s)
            searchBar.binding.imgClose.isVisible = true
            if (s.toString().isEmpty()) {
                searchBar.binding.imgClose.isVisible = false
            }
        }
    }

    /**
     * Read at construction, so binding must already be assigned when these initializers run.
     */
    val searchTextView: AppCompatEditText = binding.searchTextView
    val searchCloseButton: ImageView = binding.imgClose
}
