/*
 * Lets the presenter hand a loaded pause ad bitmap to its view.
 */
package com.veltavo.adtech.playeroverlays.pausead.presenter

import android.graphics.Bitmap

interface BitmapView {
    fun setBitmap(bitmap: Bitmap)
}
