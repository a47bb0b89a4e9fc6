package com.veltavo.discoverygo.e;

import android.content.Context;

/**
 * The stored TV-provider (affiliate) sign-in.
 */
public final class StoredAffiliateSignIn {
    static final String PREFERENCES = "discoverygo_auth";
    static final String AUTH_TOKEN = "auth_token";
    static final String AFFILIATE = "affiliate";

    private StoredAffiliateSignIn() {
    }

    /** Stores the sign-in's token; an empty one means signed out. */
    public static void storeToken(Context context, String token) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(AUTH_TOKEN, token).apply();
    }
}
