/*
 * Mutable style values for one article element; empty strings, zeros and nulls keep a property out
 * of the CSS.
 */
package com.veltavo.tve.ui.components.views.article

data class ArticleHtmlProps(
    var textColor: String = "",
    var backgroundColor: String = "",
    var fontFamily: String = "",
    var fontSize: Int = 0,
    var letterSpacing: Float = 0f,
    var lineSpacing: Float = 0f,
    var margin: Float? = null,
    var textDecoration: TextDecoration? = null,

)
