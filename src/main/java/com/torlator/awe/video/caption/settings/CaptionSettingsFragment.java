/*
 * Caption settings screen that joins its parent fragment's event bus when attached and shows or
 * hides itself through the parent's visibility controller when caption settings action events
 * arrive. onAttach fetches both collaborators from the parent and subscribes, and onDetach
 * unsubscribes, so events reach this fragment only while it is attached. Showing goes through the
 * controller with the back-stack flag set.
 */
package com.torlator.awe.video.caption.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.awe.caption.settings.AweCaptionSettingsFragment;
import com.torlator.awe.ui.VoidOnTouchListener;
import com.torlator.awe.video.component.CaptionSettingsComponent;
import com.torlator.awe.video.component.visibility.ComponentVisibilityController;
import com.torlator.awe.video.component.visibility.ComponentVisibilityControllerProvider;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.EventBusProvider;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.caption.CaptionSettingsActionEvent;

public class CaptionSettingsFragment extends AweCaptionSettingsFragment implements CaptionSettingsComponent {

    private ComponentVisibilityController mComponentVisibilityController;
    private EventBus mEventBus;

    /**
     * Receives every event published on the parent's bus; only the one type code below is acted
     * on, and all other event types are ignored.
     */
    private Subscriber mSubscriber = new Subscriber() {
        @Override
        public void onEvent(Event event) {
            switch (event.getEventType()) {
                // Caption settings action event type
                case 1399993323:
                    // The cast assumes every event with this type code is a
                    // CaptionSettingsActionEvent; an event of any other class would throw
                    // ClassCastException here.
                    handleActionEvent(((CaptionSettingsActionEvent) event).getAction());
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires a parent fragment implementing both provider interfaces; a missing parent or a
        // missing interface throws ClassCastException, which stops the attach before the
        // subscription is made.
        Fragment parent = getParentFragment();
        if (parent == null) {
            throw new ClassCastException(CaptionSettingsFragment.class.getCanonicalName() + " must be a child fragment.");
        }
        if (!(parent instanceof ComponentVisibilityControllerProvider)) {
            throw new ClassCastException("Parent fragment must implement " + ComponentVisibilityControllerProvider.class.getCanonicalName());
        }

        mComponentVisibilityController = ((ComponentVisibilityControllerProvider) parent).getComponentVisibilityController();

        if (!(parent instanceof EventBusProvider)) {
            throw new ClassCastException("Parent fragment must implement " + EventBusProvider.class.getCanonicalName());
        }

        mEventBus = ((EventBusProvider) parent).provideEventBus();
        mEventBus.subscribe(mSubscriber);
    }

    @Override
    public void onDetach() {
        // The null check covers an attach that threw before the bus was set; clearing the field
        // makes a second detach skip the unsubscribe.
        if (mEventBus != null) {
            mEventBus.unsubscribe(mSubscriber);
            mEventBus = null;
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setOnTouchListener(new VoidOnTouchListener());
        return view;
    }

    /**
     * SHOW and HIDE map to the two helpers below; any other action does nothing.
     */
    protected void handleActionEvent(final CaptionSettingsActionEvent.CaptionSettingsAction action) {
        switch (action) {
        case SHOW:
            showCaptionSettings();
            break;
        case HIDE:
            hideCaptionSettings();
            break;
        }
    }

    private void hideCaptionSettings() {
        mComponentVisibilityController.hideComponent(this);
    }

    private void showCaptionSettings() {
        mComponentVisibilityController.showComponent(this, true);
    }

}
