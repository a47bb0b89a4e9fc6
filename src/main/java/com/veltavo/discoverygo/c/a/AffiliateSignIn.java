package com.veltavo.discoverygo.c.a;

/**
 * The TV-provider (affiliate) sign-in.
 */
public final class AffiliateSignIn {
    private AffiliateSignIn() {
    }

    /** Told whether a sign-out went through. */
    public interface SignOutCallback {
        void onSignOut(boolean signedOut);
    }
}
