/*
 * Stores, reads and removes a referral string under one fixed extras key, on an Intent, on a
 * Fragment's arguments or on a plain Bundle. The Intent and Fragment writers take the existing
 * Bundle or create a new one, pass it to the Bundle writer, and then write it back, so other
 * entries already in that Bundle are kept. The readers wrap their result in Maybe.
 */
package com.torlator.awe.deeplink;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torlator.awe.data.Maybe;

public class ReferralUtil {

    /**
     * The key is prefixed with this class's canonical name so it does not clash with other extras.
     */
    private static String EXTRA_REFERRAL = ReferralUtil.class.getCanonicalName() + ".EXTRA_REFERRAL";

    public static void putReferral(Intent intent, String referral) {
        // The intent must not be null, because this call throws NullPointerException on a null
        // intent.
        Bundle extras = intent.getExtras();
        if(extras == null) {
            extras = new Bundle();
        }
        // The changed Bundle only reaches the intent through putExtras on the next line.
        putReferral(extras, referral);
        intent.putExtras(extras);
    }

    public static void putReferral(Fragment frag, String referral) {
        if(frag != null) {
            Bundle args = frag.getArguments();
            if(args == null) {
                args = new Bundle();
            }
            putReferral(args, referral);
            frag.setArguments(args);
        }
    }

    public static void putReferral(Bundle bundle, String referral) {
        if(bundle != null) {
            bundle.putString(EXTRA_REFERRAL, referral);
        }
    }

    public static void clearReferral(Intent intent) {
        if(intent != null) {
            // getExtras() returns a copy, so the extra has to be removed on the intent itself
            intent.removeExtra(EXTRA_REFERRAL);
        }
    }

    public static void clearReferral(Bundle bundle) {
        if(bundle != null) {
            bundle.remove(EXTRA_REFERRAL);
        }
    }

    public static Maybe<String, Void> getReferral(Intent intent) {
        // An intent without extras yields a null Bundle, and so an error result.
        return intent == null ? Maybe.<String, Void>error(null) : getReferral(intent.getExtras());
    }

    public static Maybe<String, Void> getReferral(Bundle bundle) {
        // A bundle that lacks the key still gives object(null) rather than an error, so callers
        // must check the value as well.
        return bundle == null ? Maybe.<String, Void>error(null) : Maybe.<String, Void>object(bundle.getString(EXTRA_REFERRAL));
    }
}
