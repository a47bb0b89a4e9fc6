/*
 * Event saying that a UI component, named by its class and not by an instance, became shown or
 * hidden; subscribers tell it apart from other events by the fixed EVENT_TYPE that getEventType
 * returns.
 */
package com.torlator.awe.video.events.visibility;

import com.torlator.awe.video.component.UiComponent;
import com.torlator.awe.video.events.Event;

public class ComponentVisibilityChangeEvent implements Event {
	public static final int EVENT_TYPE = 1400524430;

	public enum ComponentVisibilityState {
		SHOWN, HIDDEN
	}

	private Class<? extends UiComponent> mComponentClass;
	private ComponentVisibilityState mVisibilityState;

	public ComponentVisibilityChangeEvent(Class<? extends UiComponent> component, ComponentVisibilityState visibility) {

		mComponentClass = component;
		mVisibilityState = visibility;

	}

	public Class<? extends UiComponent> getComponentClass() {
		return mComponentClass;
	}

	public ComponentVisibilityState getVisibilityState() {
		return mVisibilityState;
	}

	public int getEventType() {
		return EVENT_TYPE;
	}

	public String toString() {
		// Prints only the simple class name, so a component class Foo that is SHOWN prints
		// {component=Foo,state=SHOWN}.
		return "{component=" + mComponentClass.getSimpleName() + ",state=" + mVisibilityState.name() + "}";
	}

}
