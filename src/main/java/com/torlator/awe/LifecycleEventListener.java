/*
 * Declares callbacks that mirror Android lifecycle steps, each receiving an AweActivity and an
 * AweFragment. The create, post-create and save steps also carry a Bundle.
 * SimpleLifecycleEventListener gives every callback an empty body, so a listener can subclass it
 * and override only the steps it cares about.
 */
package com.torlator.awe;

import android.os.Bundle;

import com.torlator.awe.fragment.AweFragment;

public interface LifecycleEventListener {

    void onCreate(AweActivity activity, AweFragment fragment, Bundle savedInstanceState);

    void onPostCreate(AweActivity activity, AweFragment fragment, Bundle savedInstanceState);

    void onStart(AweActivity activity, AweFragment fragment);

    /**
     * Unlike onCreate and onPostCreate, restart carries no Bundle.
     */
    void onRestart(AweActivity activity, AweFragment fragment);

    void onResume(AweActivity activity, AweFragment fragment);

    void onPause(AweActivity activity, AweFragment fragment);

    void onStop(AweActivity activity, AweFragment fragment);

    void onDestroy(AweActivity activity, AweFragment fragment);

    /**
     * outState is the Bundle a listener writes into, unlike the savedInstanceState read in
     * onCreate and onPostCreate.
     */
    void onSaveInstanceState(AweActivity activity, AweFragment fragment, Bundle outState);

    /**
     * An adapter with no state; each of its methods does nothing, so un-overridden steps are
     * silently ignored.
     */
    class SimpleLifecycleEventListener implements LifecycleEventListener {

        @Override
        public void onCreate(AweActivity activity, AweFragment fragment, Bundle savedInstanceState) {

        }

        @Override
        public void onPostCreate(AweActivity activity, AweFragment fragment, Bundle savedInstanceState) {

        }

        @Override
        public void onStart(AweActivity activity, AweFragment fragment) {

        }

        @Override
        public void onRestart(AweActivity activity, AweFragment fragment) {

        }

        @Override
        public void onResume(AweActivity activity, AweFragment fragment) {

        }

        @Override
        public void onPause(AweActivity activity, AweFragment fragment) {

        }

        @Override
        public void onStop(AweActivity activity, AweFragment fragment) {

        }

        @Override
        public void onDestroy(AweActivity activity, AweFragment fragment) {

        }

        @Override
        public void onSaveInstanceState(AweActivity activity, AweFragment fragment, Bundle outState) {

        }
    }

}
