// Stand-in for Google PAL's consent settings (the SDK is not served; its obfuscated name is kept):
// whether the nonce loader may use storage.
package com.google.ads.interactivemedia.pal;

public final class a {
    private final boolean allowStorage;

    private a(boolean allowStorage) {
        this.allowStorage = allowStorage;
    }

    public static Builder a() {
        return new Builder();
    }

    public boolean allowsStorage() {
        return allowStorage;
    }

    public static final class Builder {
        private boolean allowStorage;

        public Builder a(boolean allowStorage) {
            this.allowStorage = allowStorage;
            return this;
        }

        public a b() {
            return new a(allowStorage);
        }
    }
}
