package com.torlator.awe.eventbus;

/**
 * Class used to hook up eventbus in AWE
 */
public interface EventBusProvider {

	/**
	 * Returns the bus that AWE components register on and post to.
	 */
	EventBus getEventBus();
}
