package com.torlator.awe.eventbus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Singleton Event bus class that wraps otto's eventbus hooking on threading by default
 */
public class EventBus {

	private Bus mBus;
	
	private EventBus() {
		// ThreadEnforcer.ANY allows register, unregister and post from any thread; handlers run on
		// the posting thread.
		mBus = new Bus(ThreadEnforcer.ANY);
	}

	/**
	 * The bus is built on the first getInstance call; class initialisation guarantees a single
	 * instance across threads.
	 */
	private static class SingletonHolder {
		public static final EventBus mInstance = new EventBus();
	}

	public static EventBus getInstance() {
		return SingletonHolder.mInstance;
	}

	/**
	 * Method to register to events broadcasted on the bus.
	 * 
	 * @param aSubscriber
	 *            the object to register on the bus
	 */
	public void register(final Object aSubscriber) {
		mBus.register(aSubscriber);
	}

	/**
	 * method to broadcast the event given to all registered listeners
	 * 
	 * @param aEvent
	 *            event to be broadcast
	 */
	public void post(final Event aEvent) {
		mBus.post(aEvent);
	}

	/**
	 * Method to unregister subscribers so they no longer hear events posted to
	 * the bus
	 * 
	 * @param aSubscriber
	 *            the object to unregister from the bus
	 */
	public void unregister(final Object aSubscriber) {
		mBus.unregister(aSubscriber);
	}
}
