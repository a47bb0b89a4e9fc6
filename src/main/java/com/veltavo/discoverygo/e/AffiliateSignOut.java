package com.veltavo.discoverygo.e;

import android.content.Context;

import com.veltavo.discoverygo.c.a.AffiliateSignIn;

/**
 * Signs the viewer out of their TV provider (affiliate).
 */
public final class AffiliateSignOut {
    private static final AffiliateSignOut INSTANCE = new AffiliateSignOut();

    private AffiliateSignOut() {
    }

    public static AffiliateSignOut getInstance() {
        return INSTANCE;
    }

    /** Forgets the affiliate the viewer signed in with, then tells the callback. */
    public void signOut(Context context, AffiliateSignIn.SignOutCallback callback) {
        boolean signedOut = context.getSharedPreferences(StoredAffiliateSignIn.PREFERENCES, Context.MODE_PRIVATE).edit()
                .remove(StoredAffiliateSignIn.AFFILIATE).commit();
        callback.onSignOut(signedOut);
    }
}
