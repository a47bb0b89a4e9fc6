/*
 * Context helpers for accessibility strings, an activity title, an image network policy chosen by
 * device type, and top-anchored long toasts. The toast functions all end in makeToastView, which
 * takes either a view inflated from a layout resource or a bound message layout, then positions
 * and shows it at once.
 */
package com.veltavo.tve.extensions

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.veltavo.luna.utils.CustomImageOptions
import com.veltavo.luna.utils.ImageOptions
import com.veltavo.tve.databinding.ToastMessageBinding
import com.veltavo.tve.presentation.utils.UiUtils
import com.welrevel.watcher.R

val Context.logoAccessibilityName: String
    get() = getString(R.string.app_logo_acc_name, resources.getString(R.string.app_name))

fun Context.getProviderLogoAccessibilityName(partnerName: String) =
    getString(R.string.provider_logo_acc_name, partnerName)

/**
 * A non-Activity context is left unchanged, because the as? cast yields null and nothing is set.
 */
fun Context.setActivityTitleIfPossible(title: String) {
    (this as? Activity)?.title = title
}

/**
 * Television devices get CustomImageOptions(60); all others get the library default.
 */
fun Context.getNetworkTimeoutPolicy(): ImageOptions =
    if (UiUtils.isTelevision(this)) CustomImageOptions(60) else ImageOptions.default()

fun Context.showTextToast(@StringRes resId: Int) {
    val bindings = ToastMessageBinding.inflateWithoutParent(LayoutInflater.from(this))
    bindings.message.setText(resId)
    makeToastView(bindings.rootView)
}

fun Context.makeToast(@LayoutRes layoutRes: Int): Toast {
    var view = View.inflate(this, layoutRes, null)
    return makeToastView(view)
}

/**
 * The toast is shown before it is returned, so callers get one already on screen; the top offset
 * comes from toast_msg_margin_top, truncated to whole pixels.
 */
fun Context.makeToastView(toastView: View): Toast {
    return Toast(this).apply {
        view = toastView
        setGravity(Gravity.TOP, 0, resources.getDimension(R.dimen.toast_msg_margin_top).toInt())
        duration = Toast.LENGTH_LONG
        show()
    }
}
