// Stand-in for the BrightLine interactive ad SDK core (not served; its obfuscated names are kept):
// it keeps the listener and the overlay state and answers each call through the listener.
package com.brightline.blsdk;

import android.content.Context;
import android.view.View;
import java.lang.ref.WeakReference;

public final class BLCore {
    private BLCore() {
    }

    /** What the SDK tells the app. */
    public interface c {
        /** Selector completed. */
        void a();
        /** An event was raised. */
        void b(String event);
        /** Selector opened. */
        void c();
        /** Initialisation failed. */
        void d(String errorCode, String errorMessage);
        /** The SDK was destroyed. */
        void e();
        /** Initialised. */
        void f(String info);
        /** An ad was requested. */
        void g();
        /** No manifest could be had. */
        void h();
        /** The manifest was requested. */
        void i();
        /** No ad could be had. */
        void j();
        /** The microsite opened. */
        void k();
        /** The overlay opened. */
        void l();
        /** The overlay closed. */
        void m();
        /** The microsite closed. */
        void n();
        /** The manifest loaded. */
        void o();
        /** The ad loaded. */
        void p();
    }

    /** Whether the microsite ({@link #a}) or the overlay ({@link #b()}) is open. */
    public static final class State {
        public boolean a;
        private boolean overlay;

        public boolean a() {
            return a;
        }

        public boolean b() {
            return overlay;
        }
    }

    public static final class a {
        private static final a INSTANCE = new a();

        public WeakReference<c> a_4;
        public final State b_4 = new State();
        private WeakReference<View> adView = new WeakReference<>(null);

        private a() {
        }

        public static a p() {
            return INSTANCE;
        }

        private c listener() {
            return a_4 == null ? null : a_4.get();
        }

        /** Initialises the SDK with its configuration and event addresses. */
        public void m(String configUrl, String eventUrl, WeakReference<c> listener, WeakReference<Context> context) {
            a_4 = listener;
            c l = listener();
            if (l == null) return;
            if (configUrl == null || configUrl.isEmpty() || context.get() == null) {
                l.d("config", "No configuration");
            } else {
                l.f(configUrl);
            }
        }

        /** Shows the ad that the message describes in the view. */
        public void q(WeakReference<View> view, String message) {
            adView = view;
            c l = listener();
            if (l == null) return;
            l.g();
            if (message == null || message.isEmpty() || view.get() == null) {
                l.j();
            } else {
                l.p();
            }
        }

        /** Shows the ad's overlay over the view. */
        public void r(WeakReference<View> view) {
            adView = view;
            b_4.overlay = true;
            c l = listener();
            if (l != null) l.l();
        }

        /** Closes what is open: the microsite first, then the overlay. */
        public void l() {
            c l = listener();
            if (b_4.a) {
                b_4.a = false;
                if (l != null) l.n();
            } else if (b_4.overlay) {
                b_4.overlay = false;
                adView = new WeakReference<>(null);
                if (l != null) l.m();
            }
        }
    }
}
