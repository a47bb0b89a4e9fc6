/*
 * Walks a JSONArray by index and casts each element to T, acting as both Iterable and Iterator so
 * it fits a for-each loop.
 */
package com.torlator.aweref.feedadapters.json;

import com.torlator.tools.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class ArrayIterator<T> implements Iterable<T>, Iterator<T> {
	private JSONArray mArray = null;
	private boolean done = false;
	private int next = 0;
	
	public static ArrayIterator<?> iterate(JSONArray array) {
		return new ArrayIterator(array);
	}
	
	public ArrayIterator(JSONArray array) {
		this.mArray = array; 
	}
	
	public Iterator<T> iterator() {
		// Returns itself, not a new iterator, so a second loop over the same instance resumes
		// where the first stopped.
		return (Iterator<T>)this;
	}

	public boolean hasNext() {
		// Iteration ends at the array length or after a failed read sets done.
		return !done && next < this.getArray().length();
	}

	@SuppressWarnings("unchecked")
	public T next() {
		T result = null;
		try {
			// get the element
			result = (T)this.getArray().get(next++);
		} catch (JSONException  ex) {
			// That call returns null and no further elements are offered.
			Log.d(this.getClass().getSimpleName(), String.format("iterator fast-failing for %s", ex.toString()));
			done = true;
		}
		return result;
	}

	/**
	 * Does nothing; elements are never removed.
	 */
	public void remove() {
	}
	
	private JSONArray getArray() {
		return this.mArray;
	}
}
