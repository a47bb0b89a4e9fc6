package com.veltavo.tve

import com.welrevel.watcher.R

/**
 * The attribute arrays the tve views read their XML attributes with (declared in values/tve.xml;
 * each view reads its attributes by index in declaration order).
 */
object TveStyleableArrays {
    /** HeroPagerIndicator: animators, drawables, gravity, height, margin, orientation, width. */
    @JvmField
    val ProgressAttrs: IntArray = R.styleable.HeroPagerIndicator

    /** ArticleWidget body: background, text colour and size, link colour and the rest. */
    @JvmField
    val LunaUIArticleBody: IntArray = R.styleable.LunaUIArticleBody

    @JvmField
    val LunaUIArticleHeader: IntArray = R.styleable.LunaUIArticleHeader

    /** MyListButton: the tint of its icons and label. */
    @JvmField
    val badgeAttrs: IntArray = R.styleable.MyListButton

    @JvmField
    val ExpandableTextView: IntArray = R.styleable.ExpandableTextView
}
