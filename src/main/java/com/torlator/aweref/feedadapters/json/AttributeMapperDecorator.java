package com.torlator.aweref.feedadapters.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forwards every hook to a delegate mapper. A subclass can override a few hooks and leave the rest
 * to that mapper, and the inherited map() drives the calls.
 */
public class AttributeMapperDecorator extends AttributeMapper {
	public static AttributeMapperDecorator decorate(AttributeMapper delegate) {
		return new AttributeMapperDecorator(delegate);
	}
	
	private AttributeMapper mDelegate = null;
	
	public AttributeMapperDecorator(AttributeMapper delegate) {
		this.mDelegate = delegate;
	}
	
	protected void onNull(String name) {
		this.getDelegate().onNull(name);
	}
	
	protected void attribute(String name, JSONArray value) {
		this.getDelegate().attribute(name, value);
	}
	
	protected void attribute(String name, JSONObject value) {
		this.getDelegate().attribute(name, value);
	}
	
	protected void attribute(String name, Boolean value) {
		this.getDelegate().attribute(name, value); 
	}
	
	protected void attribute(String name, Integer value) {
		this.getDelegate().attribute(name, value); 
	}
	
	protected void attribute(String name, Long value) {
		this.getDelegate().attribute(name, value); 
	}
	
	protected void attribute(String name, Double value) {
		this.getDelegate().attribute(name, value); 
	}
	
	protected void attribute(String name, String value) {
		this.getDelegate().attribute(name, value); 
	}
	
	protected void attribute(String name, Object value) {
		this.getDelegate().attribute(name, value); 
	}

	private AttributeMapper getDelegate() {
		// With no delegate, a base AttributeMapper is made once; its hooks do nothing.
		if (mDelegate == null) {
			mDelegate = new AttributeMapper();
		}
		return mDelegate;
	}
}
