package com.torlator.awe.video.instanceprovider;

/**
 * Handles getting and keeping reference to data objects that are required and
 * potentially expensive to create or retrieve.
 */
public interface InstanceProvider<T> {

	/**
	 * Interface that defines the behavior of a listener on an instance provider
	 */
	interface InstanceProviderListener<T> {
		/**
		 * gets called when the instance is available
		 * 
		 * @param instance
		 *            the instance that has been loaded
		 */
		void onInstanceLoaded(T instance);

		/**
		 * gets called whenever the expected instance is unable to be provided
		 */
		void onFailed();
	}

	/**
	 * requests an asynchronous handle to the requested instance. calls the
	 * listener when the instance is available. If the instance has already been
	 * loaded, the listener will be notified immediately.
	 * 
	 * @param l
	 *            the listener to call when the instance is available
	 */
	void requestInstance(InstanceProviderListener<T> l);

	/**
	 * Notifies every registered listener. Implementations call it both after loading and to answer
	 * from a cache.
	 */
	void deliverInstance(T instance);

	/**
	 * Notifies every registered listener that the instance cannot be provided.
	 */
	void failed();

}
