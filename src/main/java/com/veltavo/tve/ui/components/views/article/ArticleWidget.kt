/*
 * Renders a banner message's body as HTML in a web view, either as given or wrapped in the article
 * stylesheet. Header and body styles are read once from theme attributes during construction, into
 * two props objects that the stylesheet builder shares by reference. getBindingView must run
 * before bindModel, because loading reads the lateinit binding. Mailto links go to the email
 * helper instead of loading, and the URL of each finished page is pushed to a subject.
 */
package com.veltavo.tve.ui.components.views.article

import android.content.Context
import android.net.MailTo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.res.getColorOrThrow
import com.veltavo.common.dimens.DimenConverter
import com.veltavo.common.formatting.TextFormatter
import com.veltavo.common.webview.WebViewHelper
import com.veltavo.tve.TveStyleableArrays
import com.veltavo.tve.databinding.ArticleBinding
import com.veltavo.tve.extensions.sendEmail
import com.veltavo.tve.ui.components.models.BannerMessage
import com.veltavo.tve.ui.components.models.BannerMessage.BannerType
import com.veltavo.tve.ui.components.views.BindingFrameLayout
import com.welrevel.watcher.R
import io.reactivex.subjects.PublishSubject

class ArticleWidget @JvmOverloads constructor(
    context: Context, private val attributeSet: AttributeSet? = null, private val defStyleAttr: Int = 0
) : BindingFrameLayout<BannerMessage>(context, attributeSet, defStyleAttr) {

    private lateinit var binding: ArticleBinding
    private lateinit var articleBody: String
    private val headerProps = ArticleHtmlProps()
    private val bodyProps = ArticleHtmlProps()
    private val pageFinishedSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * This holds the same props instances that init fills later, so the filled values reach the
     * generated CSS. No anchor style or fonts are passed, so the a rule is always empty.
     */
    private val styler = ArticleCss(headerProps, bodyProps)

    /**
     * Runs after the property initializers above, so headerProps and bodyProps already exist when
     * they are filled.
     */
    init {
        applyHeaderStyle()
        applyBodyStyle()
    }

    override fun bindModel(model: BannerMessage) {
        articleBody = model.body
        // Info bodies get the stylesheet, and Warning bodies load unchanged.
        when (model.type) {
            BannerType.Info -> loadStyledArticle()
            BannerType.Warning -> loadRawArticle()
        }
    }

    private fun loadHtml(html: String) {
        WebViewHelper.loadHtml(binding.webView, html)
    }

    private fun loadRawArticle() {
        loadHtml(articleBody)
    }

    private fun loadStyledArticle() {
        loadHtml(styler.buildHtml(articleBody))
    }

    override fun getBindingView(): View {
        binding = ArticleBinding.inflate(LayoutInflater.from(context), this, false)
        setupWebViewClient()
        return binding.root
    }

    private fun setupWebViewClient() {
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                pageFinishedSubject.onNext(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                // A null request turns into the text null, which is not a mailto link, so it falls
                // through to the default handling.
                val uriText = request?.url.toString()
                // Returning true stops the web view from loading the mailto URL itself.
                return if (MailTo.isMailTo(uriText)) {
                    uriText.sendEmail(context)
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
    }

    private fun applyBodyStyle() {
        // Values come from the view's attributes, then from defStyleAttr, then from the
        // ArticleBody style. getColorOrThrow throws if colour index 4 or 0 is unset. apply returns
        // the TypedArray, so it is recycled afterwards.
        context.obtainStyledAttributes(attributeSet, TveStyleableArrays.LunaUIArticleBody, defStyleAttr, R.style.ArticleBody)
            .apply {
                val styles = this
                bodyProps.apply {
                    textColor = TextFormatter.formatColor(styles.getColorOrThrow(4))
                    backgroundColor = TextFormatter.formatColor(styles.getColorOrThrow(0))
                    letterSpacing = getDimension(2, 0f)
                    lineSpacing = getFloat(3, 0f)
                    fontFamily = getString(1) ?: ""
                    fontSize = DimenConverter.toDp(getDimension(5, 0f).toInt())
                }
            }.recycle()
    }

    private fun applyHeaderStyle() {
        context.obtainStyledAttributes(attributeSet, TveStyleableArrays.LunaUIArticleHeader, defStyleAttr, R.style.ArticleHeader)
            .apply {
                val styles = this
                headerProps.apply {
                    textColor = TextFormatter.formatColor(styles.getColorOrThrow(0))
                }
            }.recycle()
    }
}
