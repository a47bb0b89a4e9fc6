/*
 * A ConstraintLayout that holds a text view and a toggle button and switches the text between a
 * collapsed and an expanded maxLines. The line limits and whether toggling is allowed are read
 * from styled attributes in init. A button click flips isExpanded, applies the matching limit and
 * label, and reports the toggle to InteractionTracker. observeEllipsis waits for the next layout
 * pass to decide from the laid-out lines whether the button is shown, and runs again on each
 * configuration change.
 */
package com.veltavo.tve.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.veltavo.tve.TveStyleableArrays
import com.veltavo.tve.databinding.ExpandableTextViewBinding
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.welrevel.watcher.R

class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated views directly to this layout.
     */
    val binding = ExpandableTextViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Both limits are overwritten in init, using these same values as fallbacks when the
     * attributes are absent.
     */
    var maxLinesCollapsed: Int = 2
    var maxLinesExpanded: Int = 10
    /**
     * Starts false, which matches init applying maxLinesCollapsed.
     */
    var isExpanded: Boolean = false
    var expandableEnabled: Boolean = true

    var expandableText: String
        get() = binding.expandableText.text.toString()
        set(value) {
            binding.expandableText.text = value
        }

    init {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, TveStyleableArrays.ExpandableTextView)
        // Typed array indices: 0 is the expand flag, 1 the collapsed limit, 2 the expanded limit;
        // recycle runs only after the last read.
        setLinesCollapsed(typedArray)
        expandableEnabled = typedArray.getBoolean(0, true)
        binding.expandableText.maxLines = maxLinesCollapsed
        // At this point visibility depends only on the flag; observeEllipsis can hide the button
        // later once lines are measured.
        binding.expandButton.visibility = if (!isExpandable()) View.GONE else View.VISIBLE
        typedArray.recycle()
        setupExpandButton()
    }

    /**
     * Reads both line limits, not only the collapsed one: index 1 defaults to 2 and index 2
     * defaults to 10.
     */
    private fun setLinesCollapsed(typedArray: TypedArray) {
        maxLinesCollapsed = typedArray.getInteger(1, 2)
        maxLinesExpanded = typedArray.getInteger(2, 10)
    }

    /**
     * The listener is one-shot, so each call checks exactly one upcoming layout; if the text has
     * no layout at that moment, the button keeps its current visibility.
     */
    fun observeEllipsis() {
        binding.expandableText.visibility = VISIBLE
        binding.expandableText.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.expandableText.layout?.run {
                    val count = lineCount
                    // Example: text needing 5 lines under maxLines 2 gives count 2 and, when
                    // ellipsized, a nonzero ellipsis count on line index 1; an expanded view with
                    // 4 uncut lines passes on count 4 > 2 instead.
                    val excessLines = count > 0 && getEllipsisCount(count - 1) > 0
                    // The button is shown when expansion is enabled and text is cut or more than
                    // two lines are laid out.
                    binding.expandButton.visibility = if (isExpandable() && (excessLines || count > 2)) VISIBLE else GONE
                }
                // Removing the listener inside the callback stops the check from rerunning, and
                // overriding the button, on every later layout.
                binding.expandableText.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Changes only state, line limit and label; button visibility is left as it was.
     */
    fun collapse() {
        isExpanded = false
        binding.expandableText.maxLines = maxLinesCollapsed
        binding.expandButton.text = context.getString(R.string.more_text)
    }

    fun expand() {
        isExpanded = true
        binding.expandableText.maxLines = maxLinesExpanded
        binding.expandButton.text = context.getString(R.string.less_text)
    }

    /**
     * A configuration change can change the available width and so the line count, so the button
     * decision is made again.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        observeEllipsis()
    }

    /**
     * linkText is read from the button at call time, so when called from handleExpandClick it
     * holds the label just set by collapse or expand.
     */
    fun trackExpandToggle(trackingEvent: String) {
        val interactionTracker = InteractionTracker()
        interactionTracker.trackInteractionClick(
            element = trackingEvent,
            locationPosition = 0,
            contentType = "show",
            linkText = binding.expandButton.text.toString()
        )
    }

    fun isExpandable() = expandableEnabled

    fun setupExpandButton() {
        binding.expandButton.setOnClickListener { handleExpandClick() }
    }

    /**
     * Collapsing is reported as MORE and expanding as LESS, which matches the label shown after
     * the change; tracking must come after collapse/expand for linkText to hold the new label.
     */
    private fun handleExpandClick() {
        if (isExpanded) {
            collapse()
            trackExpandToggle(ControlType.MORE.value)
        } else {
            expand()
            trackExpandToggle(ControlType.LESS.value)
        }
    }

    fun setDescriptionTextStyle(@StyleRes textStyle: Int) {
        TextViewCompat.setTextAppearance(binding.expandableText, textStyle)
    }

    @SuppressLint("RestrictedApi")
    fun setExpandOptionTextStyle(@StyleRes textStyle: Int) {
        TextViewCompat.setTextAppearance(binding.expandButton, textStyle)
    }

    /**
     * Does not change isExpanded, so a later click or observeEllipsis call can bring the button
     * back.
     */
    fun collapseWithoutButton(maxLines: Int) {
        binding.expandableText.maxLines = maxLines
        binding.expandButton.visibility = View.GONE
    }

    companion object
}
