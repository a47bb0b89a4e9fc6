package com.dallenor.watch.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.welrevel.watcher.R;
import com.dallenor.watch.MainApplication;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import unnamed.AuthenticationHelper;
import unnamed.DeviceHelper;
import unnamed.ScreenFragment;
import unnamed.TopBarFragment;

/**
 * Hosts the authentication top bar and screen fragments.
 */
public class AuthenticationActivity extends AppCompatActivity {
    @Inject
    public TopBarFragment topBarFragment;

    @Inject
    public ScreenFragment screenFragment;

    private Subscription timerSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authentication);

        // The TV setup runs only when the phone resource flag is false.
        if (!getResources().getBoolean(R.bool.phone)) {
            DeviceHelper.configureTv(this);
        }

        // Injection must come before the transactions below, which add the injected fragment
        // instances.
        MainApplication.getDataComponent().inject(this);

        FragmentManager fm = getSupportFragmentManager();

        // Only add a new top bar fragment if we don't already have one.
        if (fm.findFragmentById(R.id.authentication_top_bar) == null) {
            // The tag is how the else branch finds the restored fragment after recreation, so both
            // places must use the same string.
            fm.beginTransaction().
                    replace(R.id.authentication_top_bar, topBarFragment, "authenticationTopBarFragment").
                    commit();
        } else {
            // Point the injected field at the existing fragment instance.
            if (fm.findFragmentByTag("authenticationTopBarFragment") != null) {
                topBarFragment = (TopBarFragment) fm.findFragmentByTag("authenticationTopBarFragment");
            }
        }

        // Only add a new screen fragment if we don't already have one
        if (fm.findFragmentById(R.id.authentication_fragment_container) == null) {
            // Same tag rule as for the top bar: the lookup in the else branch depends on this
            // string.
            fm.beginTransaction().
                    replace(R.id.authentication_fragment_container, screenFragment, "authenticationScreenFragment").
                    commit();
        } else {
            // Point the injected field at the existing fragment instance.
            if (fm.findFragmentByTag("authenticationScreenFragment") != null) {
                screenFragment = (ScreenFragment) fm.findFragmentByTag("authenticationScreenFragment");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AuthenticationHelper.start();
        // After each resume, the single 500 ms tick completes the timer. onNext does nothing; the
        // visibility check runs in onCompleted, on the main thread. A pause cancels the timer.
        timerSubscription = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onNext(Long aLong) {
                handleTimer(aLong);
            }

            public void handleTimer(Long aLong) {

            }

            @Override
            public void onCompleted() {
                // This relies on both fields pointing at the live fragment instances, which is why
                // onCreate re-points them after recreation.
                if (AuthenticationActivity.this.topBarFragment.isVisible() || AuthenticationActivity.this.screenFragment.isVisible()) {
                    // At least one fragment is visible, nothing to do
                }  else {
                    // When neither fragment is showing, the activity finishes and relaunches
                    // itself with the same intent.
                    AuthenticationActivity.this.finish();
                    AuthenticationActivity.this.startActivity(AuthenticationActivity.this.getIntent());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.d("AuthActivityTag", "An error has occurred with the timer.");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        timerSubscription.unsubscribe();
        AuthenticationHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AuthenticationHelper.release();
    }

    /**
     * release() is called here and again in onDestroy, so it must tolerate being called twice.
     */
    @Override
    public void onStop() {
        super.onStop();
        AuthenticationHelper.release();
    }
}
