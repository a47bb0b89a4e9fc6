package com.veltavo.adtech.playeroverlays.pausead.model

import android.content.Context
import android.graphics.Bitmap

/**
 * Loads the image at a path or URL as a bitmap, on the calling thread.
 */
interface ImageLoader {
    fun loadBitmap(context: Context, path: String): Bitmap
}
