package com.torlator.aweref.reachability;

import android.content.Context;
import android.content.Intent;

/**
 * Both intents open ReachabilityActivity, and only the status extra differs. The activity picks
 * its message from that extra.
 */
public class DefaultReachabilityIntentBuilder implements ReachabilityIntentBuilder{

    @Override
    public Intent newIntentForNoDataConnection(Context context){
        // With SINGLE_TOP, a repeat intent while the activity is on top goes to onNewIntent, so
        // onCreate does not read its status again.
        Intent intent = new Intent(context
                .getApplicationContext(), ReachabilityActivity.class);

        //tell the reachability activity why they're here
        intent.putExtra(ReachabilityActivity.EXTRA_KEY_REACHABILITY_STATUS,
                ReachabilityActivity.STATUS_NO_DATA_CONNECTION);

        //reuse the activity if it is already on top
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    @Override
    public Intent newIntentForTestFailed(Context context){
        Intent intent = new Intent(context
                .getApplicationContext(), ReachabilityActivity.class);

        //tell the reachability activity why they're here
        intent.putExtra(ReachabilityActivity.EXTRA_KEY_REACHABILITY_STATUS,
                ReachabilityActivity.STATUS_TEST_FAILED);

        //reuse the activity if it is already on top
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }
}
