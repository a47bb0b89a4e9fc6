package com.veltavo.tve.ui.components.models

import android.text.Editable

/**
 * What the search bar shows and whom it tells: the hint, the text-changed and the cleared
 * callbacks.
 */
class SearchBarModel(
    private val hintText: String,
    private val textChanged: ((Editable?) -> Unit)?,
    private val searchCleared: ((Boolean) -> Unit)?,
) {
    fun hint(): String = hintText
    fun onTextChanged(): ((Editable?) -> Unit)? = textChanged
    fun onSearchCleared(): ((Boolean) -> Unit)? = searchCleared
}
