/*
 * Static binding adapters that the data-binding layouts use for their imageUrl, android:text and
 * url attributes, plus fromHtml for styled text; the text and url adapters skip work when the view
 * already shows the value.
 */
package unnamed;

import android.databinding.BindingAdapter;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binding adapters of the layouts' attributes.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    @BindingAdapter({"imageUrl"})
    public static void setImageUrl(SimpleDraweeView view, String url) {
        // A null url clears the image instead of being parsed.
        view.setImageURI(url == null ? null : Uri.parse(url));
    }

    /**
     * Sets the text only when it differs, so a field being typed in keeps its cursor.
     */
    @BindingAdapter({"android:text"})
    public static void setTextIfChanged(TextView view, CharSequence text) {
        // A null text is compared as empty, so binding null to an already empty field leaves it
        // alone.
        if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
            view.setText(text);
        }
    }

    public static Spanned fromHtml(String html) {
        // From Android N the call takes the legacy mode explicitly; earlier releases have only the
        // one-argument form. Null HTML becomes empty text either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html == null ? "" : html);
    }

    @BindingAdapter({"url"})
    public static void loadUrlIfChanged(WebView view, String url) {
        // A null url is ignored, and the url already loaded is not loaded again, so rebinding
        // keeps the page as it is.
        if (url != null && !url.equals(view.getUrl())) {
            view.loadUrl(url);
        }
    }
}
