/*
 * Hosts a gate screen and turns its outcome into an activity result. onCreate adds a
 * GatingFragment once, and onResumeFragments hands that fragment a listener. A SUCCESS result
 * finishes with RESULT_OK, while FAIL, any other value, or a tap on the root view finishes with
 * RESULT_CANCELED, and both exits use a fade transition.
 */
package com.torlator.awe.gating;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.torlator.awe.AweActivity;
import com.torlator.awe.R;
import com.torlator.tools.Log;

/**
 * An Activity which controls and displays a {@link GatingFragment} and activity result depending on
 * the result of the actions taken within the fragment.
 */
public class GatingActivity extends AweActivity {

    public static final String TAG = GatingActivity.class.getSimpleName();

    private static final String FRAG_GATING = "gating";

    private GatingFragment mGatingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gating_activity);

        // A tap that reaches the root view counts as failing the gate and closes the screen.
        findViewById(R.id.activity_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGatingFail();
            }
        });

        // On recreation the fragment manager restores the fragment itself, so adding another here
        // would stack a second copy.
        if (savedInstanceState == null) {
            initGatingFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void initGatingFragment() {
        mGatingFragment = GatingFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.gating_fragment, mGatingFragment, FRAG_GATING);
        ft.commit();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // After recreation this field is null because initGatingFragment was skipped, so the
        // restored instance is looked up by the tag it was added under.
        if (mGatingFragment == null) {
            mGatingFragment = (GatingFragment) getSupportFragmentManager()
                    .findFragmentByTag(FRAG_GATING);
        }
        // The listener is set again on every resume because the fragment holds it only in a field,
        // and its onSaveInstanceState stores just the key and image id.
        mGatingFragment.setGatingResultListener(mGatingResultsListener);
    }

    private GatingResultListener mGatingResultsListener = new GatingResultListener() {
        @Override
        public void onGatingResult(GatingResult result) {
            switch (result) {
                case SUCCESS:
                    onGatingSuccess();
                    break;
                case FAIL:
                default:
                    onGatingFail();
                    break;
            }
        }
    };

    private void onGatingSuccess() {
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        fadeOut();
    }

    private void onGatingFail() {
        setResult(RESULT_CANCELED);
        finish();
        fadeOut();
    }

    private void fadeOut() {
        // Called right after finish, this replaces the default exit animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
