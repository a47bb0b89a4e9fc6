// Stand-in for Google PAL's nonce request (the SDK is not served; its obfuscated names are kept):
// what the player tells the ad server about the playback a nonce is for.
package com.google.ads.interactivemedia.pal;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class e {
    private final Map<String, Object> values;

    private e(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> values() {
        return values;
    }

    public static final class a {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private a put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public a c(String descriptionUrl) { return put("url", descriptionUrl); }
        public a h(String sdkVersion) { return put("sdkv", sdkVersion); }
        public a f(String appStoreName) { return put("store", appStoreName); }
        public a g(String playerVersion) { return put("pv", playerVersion); }
        public a i(String playerType) { return put("pt", playerType); }
        public a j(String appVersion) { return put("av", appVersion); }
        public a k(String appName) { return put("an", appName); }
        public a l(String sessionId) { return put("sid", sessionId); }
        public a m(Set<Integer> omidPartners) { return put("omid", omidPartners); }
        public a n(int width) { return put("w", width); }
        public a o(int height) { return put("h", height); }
        public a p(boolean autoPlay) { return put("ap", autoPlay); }
        public a q(boolean muted) { return put("mt", muted); }

        public e a() {
            return new e(new LinkedHashMap<>(values));
        }
    }
}
