/*
 * Fetches an image from a path as a Bitmap through Glide, blocking the calling thread until it
 * loads.
 */
package com.veltavo.adtech.playeroverlays.pausead.model

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide

class GlideBitmapLoader : ImageLoader {
    override fun loadBitmap(context: Context, path: String): Bitmap {
        return Glide.with(context).asBitmap().load(path).submit().get()
    }
}
