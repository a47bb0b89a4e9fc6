package com.veltavo.discoverygo.controls.b;

import android.content.Context;
import android.content.Intent;

/**
 * Intents that open the app.
 */
public final class AppIntents {
    private AppIntents() {
    }

    /** The intent of the app's launcher screen, with the given intent flags. */
    public static Intent launcherIntent(Context context, int flags) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        }
        return intent.addFlags(flags);
    }
}
