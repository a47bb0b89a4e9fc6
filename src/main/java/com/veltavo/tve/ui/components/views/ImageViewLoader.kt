/*
 * Glide-based ImageView loaders that wait until the view has a width and fold it into the image
 * request. The sized loaders may clear an earlier request, build RequestOptions with placeholder
 * and fallback drawables, and defer the load through ViewLayoutWaiter or a one-shot layout
 * listener. loadImageOnceLaidOut and loadImageWithFailureCallback append width, format and quality
 * to the URL via buildImageUrl. loadImageOnLayout instead has the context's network timeout policy
 * resolve the URL and adds a gradient transform. load skips sizing entirely, and the
 * ImageViewLoader object forwards to the extensions.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.veltavo.luna.utils.ImageOptions
import com.veltavo.luna.utils.ViewLayoutWaiter
import com.veltavo.tve.extensions.getNetworkTimeoutPolicy
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.AlphaGradientTransformation
import com.welrevel.watcher.R

/**
 * True for any model that is not a ListVideoModel; for one that is, true when it is not a listing
 * or is live, so only a non-live listing returns false.
 */
fun BindingFrameLayout<*>.isUnavailable(
    model: ContentItem,
): Boolean = (model as? ListVideoModel)?.let { !it.isListing || it.isLive } ?: true

/**
 * Same as loadSizedImage, but reports the outcome through the listener built by UiUtils.
 */
private fun loadSizedImageWithCallbacks(
    imageView: ImageView,
    url: String,
    options: RequestOptions,
    onImageLoadFail: () -> Unit,
    onImageLoadSuccess: (() -> Unit)?,
) {
    // Width is read at request time, so this must run after layout; before layout the width is 0
    // and w=0 is sent.
    Glide.with(imageView)
        .load(buildImageUrl(imageView.context, url, imageView.width))
        .apply(options)
        .listener(UiUtils.createImageLoadListener(onImageLoadFail, onImageLoadSuccess))
        .into(imageView)
}

private fun buildImageUrl(context: Context, url: String, viewWidth: Int): String {
    // Television devices get quality 60; all others use the default 85.
    return if (UiUtils.isTelevision(context))
        appendImageParams(url, viewWidth, 60)
    else
        appendImageParams(url, viewWidth)
}

/**
 * Example: a.png with width 300 and quality 85 becomes a.png?f=png&p=true&q=85&w=300; any URL not
 * ending in .png gets f=jpg.
 */
private fun appendImageParams(url: String, width: Int, quality: Int = 85) =
    (if (url.endsWith(".png")) "png" else "jpg").let { extension ->
        "${url}?f=$extension&p=true&q=$quality&w=$width"
    }

private fun resolveUrlForView(
    imageView: ImageView,
    imageOptions: ImageOptions,
    fallbackImageUrl: String,
): String? {
    val viewWidth = imageView.width
    // The result is nullable and goes to Glide as it is.
    return imageOptions.resolveUrl(fallbackImageUrl, viewWidth, false)
}

fun ImageView.loadImageOnceLaidOut(
    imageUrl: String,
    @DrawableRes placeholderResourceId: Int = R.drawable.image_placeholder,
    @DrawableRes fallbackResourceId: Int = R.drawable.gradient_fallback,
    clear: Boolean = true,
) {
    if (clear) {
        // Cancels any earlier Glide request on this view before the deferred load starts.
        Glide.with(this).clear(this)
    }
    val requestOptions = RequestOptions().apply {
        placeholder(placeholderResourceId)
        error(fallbackResourceId)
    }
    // Deferred so the width used by buildImageUrl comes from the finished layout.
    ViewLayoutWaiter(this).runWhenReady { loadSizedImage(this, imageUrl, requestOptions) }
}

private fun loadSizedImage(
    imageView: ImageView,
    url: String,
    options: RequestOptions,
) {
    Glide.with(imageView)
        .load(buildImageUrl(imageView.context, url, imageView.width))
        .apply(options)
        .into(imageView)
}

fun ImageView.loadImageWithFailureCallback(
    imageUrl: String,
    @DrawableRes placeholderResourceId: Int = R.drawable.image_placeholder,
    @DrawableRes fallbackResourceId: Int = R.drawable.gradient_fallback,
    onImageLoadFail: () -> Unit,
    onImageLoadSuccess: (() -> Unit)? = null,
) {
    // Unlike the other sized loaders, this one always clears; there is no flag to skip it.
    Glide.with(this).clear(this)
    val requestOptions = RequestOptions().apply {
        placeholder(placeholderResourceId)
        error(fallbackResourceId)
    }
    ViewLayoutWaiter(this).runWhenReady {
        loadSizedImageWithCallbacks(
            this,
            imageUrl,
            requestOptions,
            onImageLoadFail = onImageLoadFail,
            onImageLoadSuccess = onImageLoadSuccess,
        )
    }
}

fun ImageView.loadImageOnLayout(
    imageUrl: String,
    @DrawableRes placeholderResourceId: Int = R.drawable.image_placeholder,
    @DrawableRes fallbackResourceId: Int = R.drawable.gradient_fallback,
    clear: Boolean = true,
) {
    if (clear) {
        Glide.with(this).clear(this)
    }

    val requestOptions = RequestOptions().apply {
        placeholder(placeholderResourceId)
        error(fallbackResourceId)
        // Only this loader applies the alpha gradient transform.
        transform(AlphaGradientTransformation())
    }

    // When layout is missing or pending, the load waits for the next layout pass; otherwise the
    // width is already valid and the load runs now.
    if (!isLaidOut || isLayoutRequested) {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // Removed first so later layout passes do not start new loads.
                v.removeOnLayoutChangeListener(this)
                Glide.with(this@loadImageOnLayout)
                    .load(
                        resolveUrlForView(
                            imageView = this@loadImageOnLayout,
                            imageOptions = this@loadImageOnLayout.context.getNetworkTimeoutPolicy(),
                            fallbackImageUrl = imageUrl,
                        ),
                    ).apply(requestOptions)
                    .into(this@loadImageOnLayout)
            }
        })
    } else {
        Glide.with(this)
            .load(
                resolveUrlForView(
                    imageView = this,
                    imageOptions = context.getNetworkTimeoutPolicy(),
                    fallbackImageUrl = imageUrl,
                ),
            )
            .apply(requestOptions)
            .into(this)
    }
}

/**
 * Loads the image at [url] once the view's width is known, sized to it.
 */
fun ImageView.loadImage(url: String?) = loadImageOnceLaidOut(url.orEmpty())

/**
 * Loads the image at [url] as it is, with the placeholder and fallback art.
 */
fun ImageView.load(url: String?) {
    Glide.with(this)
        .load(url)
        .apply(RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.gradient_fallback))
        .into(this)
}

/**
 * Loads the image at [url] sized to the view; [emptyStateListener] runs when it cannot be loaded.
 */
fun ImageView.loadImageSized(url: String, emptyStateListener: () -> Unit) =
    loadImageWithFailureCallback(url, onImageLoadFail = emptyStateListener)

/**
 * The loaders above as one object, the form some screens call them in.
 */
object ImageViewLoader {
    // These forwarders keep the default placeholder and fallback drawables and always clear first.
    fun loadImageOnLayout(imageView: ImageView, url: String) = imageView.loadImageOnLayout(url)
    fun loadImageOnceLaidOut(imageView: ImageView, url: String) = imageView.loadImageOnceLaidOut(url)
    fun loadImage(imageView: ImageView, url: String) = imageView.loadImage(url)
    fun isUnavailable(view: BindingFrameLayout<*>, model: ContentItem): Boolean = view.isUnavailable(model)
}
