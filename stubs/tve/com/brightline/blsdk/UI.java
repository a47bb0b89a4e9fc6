// Stand-in for the BrightLine SDK's UI (not served; its obfuscated names are kept): the web view
// the SDK shows microsites in, which this stand-in never creates.
package com.brightline.blsdk;

import android.view.View;

public final class UI {
    private UI() {
    }

    public static final class a {
        private static final a INSTANCE = new a();
        private View webView;

        private a() {
        }

        public static a n() {
            return INSTANCE;
        }

        /** The microsite web view, null while none is shown. */
        public View a() {
            return webView;
        }
    }
}
