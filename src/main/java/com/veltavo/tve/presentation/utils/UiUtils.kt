/*
 * Presentation helpers for the UI: device checks read from resources and display metrics, status
 * bar coloring, whole-number percentages, and picking artwork URLs, texts and call-to-action
 * strings from a collection item by its content type. The content-type helpers branch on Episode,
 * Series and Link. For any other type, some return the title or description, while getItemImages,
 * getPosterUrl and getCtaStringRes throw InvalidItemTypeException carrying the caller's modelType.
 * URL pickers return an empty string rather than null when nothing matches. The UiUtils object
 * forwards to the top-level functions so callers have one entry point.
 */
package com.veltavo.tve.presentation.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veltavo.android.events.DiscoveryEvent
import com.veltavo.luna.data.models.Artwork
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.EpisodeItem
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.mappers.InvalidItemTypeException
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.models.PosterModel
import com.veltavo.tve.ui.components.models.getText
import com.veltavo.tve.ui.components.utils.findAlternateArtwork
import com.veltavo.tve.ui.components.utils.findDefaultArtwork
import com.veltavo.tve.ui.components.utils.findLogo
import com.welrevel.watcher.R
import kotlin.math.roundToInt

/**
 * Any value other than landscape, including undefined or square, maps to portrait.
 */
fun Int.toOrientation(): DiscoveryEvent.Orientation = if (this == Configuration.ORIENTATION_LANDSCAPE) {
    DiscoveryEvent.Orientation.LANDSCAPE
} else {
    DiscoveryEvent.Orientation.PORTRAIT
}

/**
 * Converts DP to Pixels.
 */
fun dpToPixels(dp: Float, context: Context): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
    )

/**
 * Converts DP to Pixels as Int.
 */
fun dpToPixelsInt(dp: Int, context: Context): Int = dpToPixels(dp.toFloat(), context).toInt()

/**
 * Checks for device as a Tablet or a Telephone based on the value of resource <bool name="isTablet"/>
 */
fun isTablet(context: Context): Boolean = context.resources.getBoolean(R.bool.isTablet)

/**
 * The getter would otherwise compile to the same JVM signature as the top-level isTablet(Context)
 * in this file, so it is renamed for Java callers.
 */
@get:JvmName("isTabletOf")
val Context.isTablet: Boolean get() = isTablet(this)

/** The badge of a card: a show's first badge, otherwise the item's own badge text. */
fun ContentItem.getFirstCardText(): String =
    (this as? PosterModel)?.badges?.firstOrNull()?.label ?: getText()

/**
 * Checks whether the device is a Television based on the value of resource <bool name="isTelevision"/>
 */
fun isTelevision(context: Context): Boolean = context.resources.getBoolean(R.bool.isTelevision)

/**
 * Applies status bar their theme color using ContextCompat's resources accessor.
 */
fun AppCompatActivity.applyStatusBarColor(@ColorRes color: Int) {
    with(window) {
        // The status bar color only takes effect when the window draws system bar backgrounds and
        // the status bar is not translucent, so both flags are set first.
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        statusBarColor = ContextCompat.getColor(context, color)
    }
}

/**
 * Calculates percent integer of the given [current] value from [total] value.
 */
fun getPercent(current: Int, total: Int): Int = getPercentOf(current.toLong(), total.toLong())

/**
 * Calculates percent integer of the given [current] value from [total] value.
 */
fun getPercentOf(current: Long, total: Long): Int =
    if (total == 0L) 0 else (current * 1f / total * 100).roundToInt()

/**
 * Null parents or no default artwork give an empty string. Types other than Episode, Series and
 * Link return the item's title in place of a URL.
 */
fun getImageUrl(item: CollectionContentItem): String = when (item.type) {
    is ContentType.Episode -> item.detail?.images.findDefaultArtwork()?.url
        ?: ""
    is ContentType.Series -> item.series?.images.findDefaultArtwork()?.url ?: ""
    is ContentType.Link -> item.link?.images.findDefaultArtwork()?.url ?: ""
    else -> item.title
}

/**
 * Types other than Episode, Series and Link get their text from
 * ComponentMappers.getDescriptionText.
 */
fun getSecondaryText(item: CollectionContentItem): String = when (item.type) {
    is ContentType.Episode -> item.detail?.series?.title ?: ""
    is ContentType.Series -> item.series?.title ?: ""
    is ContentType.Link -> item.link?.description ?: ""
    else -> ComponentMappers.getDescriptionText(item)
}

fun getFirstLabel(model: ListVideoModel): String = model.badges?.firstOrNull()?.label ?: ""

/**
 * Takes the first artwork whatever its kind.
 */
fun getFirstImageUrl(images: List<Artwork>): String = images.firstOrNull()?.url ?: ""

/**
 * For the same types, the images come from the same parent object that getImageUrl reads.
 */
fun getItemImages(item: CollectionContentItem, modelType: String): List<Artwork> = when (item.type) {
    is ContentType.Episode -> item.detail?.images ?: emptyList()
    is ContentType.Series -> item.series?.images ?: emptyList()
    is ContentType.Link -> item.link?.images ?: emptyList()
    else -> throw InvalidItemTypeException(item.type, modelType)
}

/**
 * Needs an exact, case-sensitive kind match, and the first match wins.
 */
fun getPosterWithLogoUrl(images: List<Artwork>): String =
    images.firstOrNull { it.kind.equals("poster_with_logo") }?.url ?: ""

/**
 * Episodes take the logo from their parent series' images, not from the episode's own images.
 */
fun getPosterUrl(item: CollectionContentItem, modelType: String): String {
    return when (item.type) {
        is ContentType.Episode -> item.detail?.series?.images.findLogo()?.url ?: ""
        is ContentType.Series -> item.series?.images.findLogo()?.url ?: ""
        is ContentType.Link -> item.link?.images.findLogo()?.url ?: ""
        else -> throw InvalidItemTypeException(item.type, modelType)
    }
}

/**
 * Falls back to the first image of any kind. For example, [thumb, cover_artwork] gives the cover,
 * [thumb] gives the thumb, and an empty list gives an empty string.
 */
fun getCoverArtworkUrl(images: List<Artwork>): String =
    images.firstOrNull { it.kind.equals("cover_artwork") }?.url ?: images.firstOrNull()?.url ?: ""

fun getGrayscaleLogoUrl(images: List<Artwork>): String =
    images.firstOrNull { it.kind.equals("logo_grayscale") }?.url ?: ""

/**
 * Only the Text variant carries text, so null and every other variant give an empty string.
 */
fun getContentText(artworkModelType: EpisodeItem?): String {
    return if (artworkModelType is EpisodeItem.Text) artworkModelType.text else ""
}

/**
 * Unlike getImageUrl, Link items fall into the title branch here.
 */
fun getBackgroundImageUrl(item: CollectionContentItem): String {
    return when (item.type) {
        is ContentType.Episode -> item.detail?.images.findDefaultArtwork()?.url ?: ""
        is ContentType.Series -> item.series?.images.findDefaultArtwork()?.url ?: ""
        else -> item.title
    }
}

fun getCtaStringRes(item: CollectionContentItem, modelType: String): Int {
    return when (item.type) {
        is ContentType.Series -> R.string.start_series
        is ContentType.Episode -> {
            // Copying detail into a local value lets the compiler smart-cast it after the null
            // check.
            val detail = item.detail
            // A missing detail is treated like a video that is not live, so it gets the plain
            // watch CTA.
            if (detail == null || !detail.isLiveBroadcast()) {
                R.string.watch_now
            } else {
                R.string.carousel_live_video_cta
            }
        }
        is ContentType.Link -> {
            // The comparison with true makes a null link or URL count as not a channel link.
            if (item.link?.url?.contains("/channel/") == true) {
                R.string.carousel_live_video_cta
            } else {
                R.string.carousel_link_cta
            }
        }
        else -> throw InvalidItemTypeException(item.type, modelType)
    }
}

/**
 * Unlike the ContentItem extension of the same name, a poster with no badge label gives an empty
 * string here, with no getText fallback.
 */
fun getFirstCardText(model: PosterModel): String = model.badges?.firstOrNull()?.label ?: ""

fun getHeroCoverUrl(item: CollectionContentItem, heroCoverImage: String): String {
    var url = heroCoverImage
    // Only Link items replace the given cover, using their alternate artwork or an empty string.
    // All other types return heroCoverImage unchanged.
    if (item.type is ContentType.Link) {
        url = item.link?.images.findAlternateArtwork()?.url ?: ""
    }
    return url
}

fun createImageLoadListener(
    onImageLoadFail: () -> Unit,
    onImageLoadSuccess: (() -> Unit)?,
): RequestListener<Drawable> {
    return object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean,
        ): Boolean {
            onImageLoadFail()
            // Returning false lets Glide carry on with its default handling of the target.
            // Returning true would stop the error drawable from being shown.
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            // A null success callback is simply skipped. Either way Glide still sets the loaded
            // image on the target.
            onImageLoadSuccess?.let {
                onImageLoadSuccess()
            }
            return false
        }
    }
}

/**
 * Renamed because the getter would otherwise compile to the same JVM signature as
 * getFirstLabel(ListVideoModel).
 */
@get:JvmName("firstLabelOf")
val ListVideoModel.firstLabel: String
    get() = getFirstLabel(this)

/**
 * The helpers above as one object, the form most screens call them in.
 */
object UiUtils {
    // The calls are fully qualified because an unqualified call would resolve to this object's own
    // member of the same name and recurse without end.
    fun isTablet(context: Context): Boolean = com.veltavo.tve.presentation.utils.isTablet(context)
    fun isTelevision(context: Context): Boolean = com.veltavo.tve.presentation.utils.isTelevision(context)
    fun dpToPixels(dp: Float, context: Context): Float = com.veltavo.tve.presentation.utils.dpToPixels(dp, context)
    fun applyStatusBarColor(activity: AppCompatActivity, @ColorRes color: Int) = activity.applyStatusBarColor(color)
    fun getPercent(current: Int, total: Int): Int = com.veltavo.tve.presentation.utils.getPercent(current, total)
    fun getContentText(route: EpisodeItem?): String = com.veltavo.tve.presentation.utils.getContentText(route)
    fun getFirstImageUrl(images: List<Artwork>): String = com.veltavo.tve.presentation.utils.getFirstImageUrl(images)
    fun getGrayscaleLogoUrl(images: List<Artwork>): String = com.veltavo.tve.presentation.utils.getGrayscaleLogoUrl(images)
    fun getPosterWithLogoUrl(images: List<Artwork>): String = com.veltavo.tve.presentation.utils.getPosterWithLogoUrl(images)
    fun getCoverArtworkUrl(images: List<Artwork>): String = com.veltavo.tve.presentation.utils.getCoverArtworkUrl(images)
    fun getImageUrl(item: CollectionContentItem): String = com.veltavo.tve.presentation.utils.getImageUrl(item)
    fun getBackgroundImageUrl(item: CollectionContentItem): String = com.veltavo.tve.presentation.utils.getBackgroundImageUrl(item)
    fun getHeroCoverUrl(item: CollectionContentItem, heroCoverImage: String): String =
        com.veltavo.tve.presentation.utils.getHeroCoverUrl(item, heroCoverImage)
    fun getCtaStringRes(item: CollectionContentItem, modelType: String): Int =
        com.veltavo.tve.presentation.utils.getCtaStringRes(item, modelType)
    fun createImageLoadListener(onImageLoadFail: () -> Unit, onImageLoadSuccess: (() -> Unit)?): RequestListener<Drawable> =
        com.veltavo.tve.presentation.utils.createImageLoadListener(onImageLoadFail, onImageLoadSuccess)
}
