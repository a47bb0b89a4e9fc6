package com.veltavo.discoverygo.e;

import android.content.Context;

import com.veltavo.discoverygo.c.a.AffiliateSignIn;

/**
 * Signs the viewer out of their TV provider (affiliate).
 */
public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 e() {
        return INSTANCE;
    }

    /** Forgets the affiliate the viewer signed in with, then tells the callback. */
    public void a(Context context, AffiliateSignIn.SignOutCallback callback) {
        boolean signedOut = context.getSharedPreferences(f.PREFERENCES, Context.MODE_PRIVATE).edit()
                .remove(f.AFFILIATE).commit();
        callback.onSignOut(signedOut);
    }
}
