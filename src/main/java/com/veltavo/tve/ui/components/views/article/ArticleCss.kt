/*
 * Builds an HTML document whose head holds CSS made from optional per-element style props and a
 * list of font faces. buildHtml joins the font-face rules with rules for a, h2 and body, each made
 * by ruleCss from the map that toStyleMap produces, then appends the rich text.
 */
package com.veltavo.tve.ui.components.views.article

class ArticleCss(
    private val headerStyle: ArticleHtmlProps? = null,
    private val bodyStyle: ArticleHtmlProps? = null,
    private val anchorStyle: ArticleHtmlProps? = null,
    private val fontFaces : List<FontFace> = emptyList(),
) {

    fun fontFaceCss():String {
        val css = StringBuilder()
        fontFaces.forEach {
            val font = it.family
            val fileName = it.fileName
            css.append("@font-face {")
            css.append("${FONT_FAMILY}:$font;")
            css.append("${SRC}:${String.format("url(\"font/%s\")", fileName)};")
            css.append("}")
        }
        return css.toString()
    }

    /**
     * Properties are written in map iteration order; an empty map gives just the selector and
     * braces, for example a {}.
     */
    fun ruleCss(key: String, properties: Map<String, String>):String {
        val css = StringBuilder()
        css.append("$key {")
        properties.forEach { entry ->
            val (key1, value) = entry
            css.append("$key1:$value;")
        }
        css.append("}")
        return css.toString()
    }


    /**
     * Rules are written in the order a, h2, body, and a props value left null still produces an
     * empty rule.
     */
    fun buildHtml(richText: String): String {
        return "<![CDATA[<html>" +
                "<head><style>${fontFaceCss()}" +
                "${ruleCss("a", anchorStyle.toStyleMap())}" +
                "${ruleCss("h2", headerStyle.toStyleMap())}" +
                "${ruleCss("body", bodyStyle.toStyleMap())}</style></head>" +
                richText +
                "</html>"
    }

    /**
     * This is a member extension, so it can be called only with an ArticleCss in scope. A null
     * receiver gives an empty map, and blank strings, non-positive numbers and a null margin are
     * left out. Numbers are written by toString with no unit, so a fontSize of 16 becomes 16 and a
     * margin of 8f becomes 8.0. Entries keep insertion order because mutableMapOf returns a
     * LinkedHashMap.
     */
    fun ArticleHtmlProps?.toStyleMap():Map<String, String> {
        val properties = mutableMapOf<String, String>()
        if (null != this) {
            if (textColor.isNotEmpty()) {
                properties[COLOR] = textColor
            }
            if (backgroundColor.isNotEmpty()) {
                properties[BACKGROUND_COLOR] = backgroundColor
            }
            if (fontFamily.isNotEmpty()) {
                properties[FONT_FAMILY] = fontFamily
            }
            if (fontSize > 0) {
                properties[FONT_SIZE] = fontSize.toString()
            }
            if (letterSpacing > 0) {
                properties[LETTER_SPACING] = letterSpacing.toString()
            }
            if (lineSpacing > 0) {
                properties[LINE_HEIGHT] = lineSpacing.toString()
            }
            margin?.run {
                properties[MARGIN] = this.toString()
            }
            textDecoration?.run {
                when (this) {
                    TextDecoration.None -> {
                        properties[TEXT_DECORATION] = NONE
                    }
                }
            }
        }
        return properties
    }

    companion object {
        private const val COLOR = "color"
        private const val BACKGROUND_COLOR = "background-color"
        private const val LETTER_SPACING = "letter-spacing"
        private const val LINE_HEIGHT = "line-height"
        private const val FONT_FAMILY = "font-family"
        private const val FONT_SIZE = "font-size"
        private const val MARGIN = "margin"
        private const val TEXT_DECORATION = "text-decoration"
        private const val NONE = "none"
        private const val SRC = "src"

    }
}
