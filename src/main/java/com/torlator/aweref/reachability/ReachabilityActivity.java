/*
 * Tells the user why the app cannot continue, either no data connection or an unreachable server,
 * and closes itself once a reachability test succeeds. The first message comes from an int extra
 * on the starting intent, and later BaseActivity callbacks replace it. After a failed test, a
 * Handler posts a cache-ignoring reachability poke five seconds later. Leaving the screen or a
 * successful test removes any pending poke.
 */
package com.torlator.aweref.reachability;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.torlator.aweref.BaseActivity;
import com.torlator.aweref.R;
import com.torlator.log.Logger;

import java.util.concurrent.TimeUnit;

public class ReachabilityActivity extends BaseActivity{

    private static final Logger LOGGER = new Logger(ReachabilityActivity.class.getSimpleName());

    /**
     * Status codes carried in EXTRA_KEY_REACHABILITY_STATUS; setText maps each one to a message.
     */
    public static final int STATUS_NO_DATA_CONNECTION = 331;
    public static final int STATUS_TEST_FAILED = 333;

    public static final String EXTRA_KEY_REACHABILITY_STATUS = "EXTRA_KEY_REACHABILITY_STATUS";

    /**
     * 5 seconds is 5000 ms, the wait between a failed test and the next poke.
     */
    private static final long TIME_POKING_DEALY = TimeUnit.SECONDS.toMillis(5);


    private TextView mText;
    private Handler mPokeHandler;
    private Runnable mPokeRunnable;

    @Override
    protected void onCreate(Bundle savedState){
        LOGGER.v("onCreate()");

        super.onCreate(savedState);

        setContentView(R.layout.awe_activity_reachability);

        mText = (TextView) findViewById(R.id.awe_txt_reachability_message);
        //check to see why we are here
        int status = getIntent().getIntExtra(EXTRA_KEY_REACHABILITY_STATUS,
                ReachabilityActivity.STATUS_NO_DATA_CONNECTION);

        // If the extra is missing, the status defaults to STATUS_NO_DATA_CONNECTION, so the
        // no-connection text is shown.
        setText(status);

        //configure a handler to poke the api
        mPokeHandler = new Handler();
        // The Handler was created on the thread running onCreate, so this poke runs on that
        // thread's looper.
        mPokeRunnable = new Runnable() {
            @Override
            public void run() {
                getReachabilityManager().pokeIgnoreCache();
            }
        };
    }

    private void setText(int status){
        // Any other code, 0 for example, falls through to the no-connection message.
        switch(status){
            case STATUS_TEST_FAILED:
                mText.setText(R.string.awe_reach_cannot_reach_server);
                break;
            case STATUS_NO_DATA_CONNECTION:
            default:
                mText.setText(R.string.awe_reach_no_connection);
                break;
        }
    }

    //stop the pokes
    @Override
    protected void onPause(){
        super.onPause();
        // Removing the callback here stops a queued poke from firing while the activity is paused.
        mPokeHandler.removeCallbacks(mPokeRunnable);
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the screen beneath. moveTaskToBack(true) sends the whole task
        // away, and if it returns false the home screen is started instead.
        boolean sentAppToBackground = moveTaskToBack(true);
        if(!sentAppToBackground) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
    }

    @Override
    protected void onReachabilityTestSucceeded(){

        LOGGER.v("onReachabilityTestSucceeded()");
        // The pending poke is cancelled before finishing, so no re-check fires after the activity
        // has closed.
        mPokeHandler.removeCallbacks(mPokeRunnable);
        finish();
        //override with animations
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onReachabilityNoDataConnection(){
        LOGGER.v("onReachabilityNoDataConnection()");
        setText(STATUS_NO_DATA_CONNECTION);
    }

    @Override
    protected void onReachabilityTestFailed(){
        LOGGER.v("onReachabilityTestFailed()");
        // Removing before posting keeps at most one poke queued. Each new failure restarts the
        // 5-second wait instead of stacking re-checks.
        setText(STATUS_TEST_FAILED);

        //stop poking
        mPokeHandler.removeCallbacks(mPokeRunnable);
        //start poking
        mPokeHandler.postDelayed(mPokeRunnable, TIME_POKING_DEALY);
    }
}
