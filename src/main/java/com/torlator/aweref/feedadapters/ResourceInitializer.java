/*
 * Finds a child view by id once, in the constructor, and passes it to the subclass's initialize
 * hook, or calls onResourceMissing when the id is not found; a null layout skips both and leaves
 * getResource() null.
 */
package com.torlator.aweref.feedadapters;

import android.view.View;

public abstract class ResourceInitializer<T extends View> {
	private T resource;
	
	public ResourceInitializer(View layout, int resId) {
		if (layout != null) {
			this.resource = (T)layout.findViewById(resId);
			if (this.resource == null) onResourceMissing();
			else initialize(this.resource);
		}
	}
	
	protected void onResourceMissing() {
	}
	
	protected abstract void initialize(T resource);
	
	public T getResource() {
		return this.resource;
	}
}
