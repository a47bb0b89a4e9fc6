/*
 * Keeps the most recent content metadata in LiveData so that observers receive the latest posted
 * item.
 */
package com.veltavo.tve.ui.components.presenters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.videoplayer.common.contentmodel.ContentItem

class PlayerContentHolder {
    private val _contentData = MutableLiveData<ContentItem.ContentMetadata>()
    val contentData: LiveData<ContentItem.ContentMetadata> = _contentData

    fun postContentData(contentData: ContentItem.ContentMetadata) {
        // The value is set synchronously, so callers must be on the main thread.
        _contentData.value = contentData
    }
}
