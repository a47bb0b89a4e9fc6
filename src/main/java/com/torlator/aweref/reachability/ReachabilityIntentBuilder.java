/*
 * Declares the two intents that open the reachability screen, one for each failure reason.
 */
package com.torlator.aweref.reachability;

import android.content.Context;
import android.content.Intent;

public interface ReachabilityIntentBuilder {

    public Intent newIntentForNoDataConnection(Context context);

    public Intent newIntentForTestFailed(Context context);
}
