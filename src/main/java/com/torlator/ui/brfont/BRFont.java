package com.torlator.ui.brfont;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.torlator.shared.R;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Static helpers shared by all font-aware views. They load typefaces from assets by name and cache
 * them for the life of the process.
 */
public class BRFont {

    private static final String FONT_EXTENSION_1 = ".otf";
    private static final String FONT_EXTENSION_2 = ".ttf";

    private static final boolean sUseCustomDefault = false;
    private static final String DEFAULT_CUSTOM_FONT = null;

    /**
     * Keys are font names without an extension.
     */
    private static Hashtable<String, Typeface> mTypeFaces = null;

    /**
     * Look through our typeface table for a typeface, loading it from assets if not cached yet
     * @param context context used to access the assets
     * @param name font name without extension
     * @return the typeface
     */
    public static Typeface getTypeface(Context context, String name) {
        if (mTypeFaces == null) {
            initTypefaceTable(context);
        }

        // A missing or empty name throws rather than falling back to a default font.
        if (TextUtils.isEmpty(name)) {
            throw new RuntimeException("Font name not specified");
        }

        Typeface typeface = mTypeFaces.get(name);

        // A font that fails to load throws before reaching the cache, so nothing is stored for it
        // and the next call tries again.
        if (typeface == null) {
            typeface = createTypefaceFromName(context.getAssets(), name);

            // add this typeface to our table
            mTypeFaces.put(name, typeface);
        }

        return typeface;
    }

    private static void initTypefaceTable(Context context) {
        // at the moment this only creates an empty table

        mTypeFaces = new Hashtable<String, Typeface>();
    }

    /**
     * The lookup tries fonts/<name>.otf first, then fonts/<name>.ttf. Only a failure of the second
     * attempt reaches the caller.
     */
    private static Typeface createTypefaceFromName(AssetManager assetManager, String name) {
        Typeface typeface = null;

        // fails at runtime if it cannot be found
        try {
            typeface = Typeface.createFromAsset(assetManager, "fonts/" + name + FONT_EXTENSION_1);
        } catch (RuntimeException e) {
            // we might not know if this font has a .otf or .ttf extension
        }

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assetManager, "fonts/" + name + FONT_EXTENSION_2);
            } catch (RuntimeException e) {
                throw e;
            }
        }

        return typeface;
    }

    /**
     * Outside edit mode the view always receives a font info object, even with no attributes. In
     * edit mode nothing is loaded and the info stays null.
     */
    public static void onConstructor(BRFontView fontView, AttributeSet attrs, int defStyle) {

        // reset font info
        if (!fontView.isInEditMode()) {

            BRFontInfo fontInfo = new BRFontInfo();

            if (attrs != null) {
                TypedArray a = fontView.getContext().obtainStyledAttributes(attrs, R.styleable.BRFontView);

                fontInfo.fontName = a.getString(R.styleable.BRFontView_font);
                fontInfo.fontCase = a.getInt(R.styleable.BRFontView_font_case, BRFontView.CASE_STYLE_NORMAL);

                a.recycle();
            }

            fontView.setFontInfo(fontInfo);

            if (!TextUtils.isEmpty(fontInfo.fontName)) {
                // this value can be passed in directly and will override any preset value
                fontView.setTypeface(getTypeface(fontView.getContext(), fontInfo.fontName), Typeface.NORMAL);
            }
        }
    }

    @SuppressLint("WrongCall")
    public static void onBRFontMeasure(BRFontView brFontView) {
        if (!brFontView.isInEditMode()) {
            onBRFontDraw(brFontView);
        }
    }

    /**
     * Applies the configured font case to the view's text if it differs
     * @param brFontView view to update
     */
    public static void onBRFontDraw(BRFontView brFontView) {
        if (!brFontView.isInEditMode()) {
            BRFontInfo fontInfo = brFontView.getFontInfo();

            // we could get called before all constructors have finished in which case we aren't ready to check
            if (fontInfo != null && fontInfo.fontCase != BRFontView.CASE_STYLE_NORMAL) {
                String currentString = brFontView.getText().toString();
                String expectedString;

                switch (fontInfo.fontCase) {
                    case BRFontView.CASE_STYLE_ALL_CAPS:
                        // Case conversion follows the device locale, so the result can differ
                        // between locales.
                        expectedString = currentString.toUpperCase(Locale.getDefault());
                        break;
                    case BRFontView.CASE_STYLE_ALL_LOWER:
                        expectedString = currentString.toLowerCase(Locale.getDefault());
                        break;
                    case BRFontView.CASE_STYLE_NORMAL:
                    default:
                        expectedString = currentString;
                        break;
                }

                // can't use == since setText may have transformed the buffer or setText may be
                // called with the text state already transformed ie getText. so compare string
                // contents
                if (!TextUtils.equals(expectedString, currentString)) {
                    // Calling setText only when the text differs prevents onDraw from triggering
                    // itself again through the redraw that setText requests.
                    brFontView.setText(expectedString);
                }
            }
        }
    }

    /**
     * Apart from the font info accessors, these methods match the ones TextView already has, so
     * implementing classes get them without extra code.
     */
    public static interface BRFontView {

        final static int CASE_STYLE_NORMAL = 0;
        final static int CASE_STYLE_ALL_CAPS = 1;
        final static int CASE_STYLE_ALL_LOWER = 2;

        boolean isInEditMode();
        Context getContext();

        CharSequence getText();
        void setText(CharSequence text);

        BRFontInfo getFontInfo();
        void setFontInfo(BRFontInfo fontInfo);

        void setTypeface(Typeface typeface, int weight);
    }

    public static class BRFontInfo {
        /**
         * This is always null while sUseCustomDefault is false.
         */
        String fontName = sUseCustomDefault ? DEFAULT_CUSTOM_FONT : null;
        int fontCase = BRFontView.CASE_STYLE_NORMAL;
    }

}
