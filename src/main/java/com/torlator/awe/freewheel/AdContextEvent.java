package com.torlator.awe.freewheel;

import java.util.HashMap;
import java.util.Map;

import tv.freewheel.ad.interfaces.IEvent;

/**
 * Simple adapter for creating Ad Context Events
 */
class AdContextEvent implements IEvent {

	/**
	 * Description in one-line
	 * @param aEvent Context Event Data
	 * @return String describing the event.
	 */
	public static String toString(IEvent aEvent) {
		// Example: type T with data {a=1} gives ad.context.event = 'T' [(a=1)]. The event and its
		// data map must be non-null.
		StringBuilder builder = new StringBuilder()
			.append("ad.context.event = '" + aEvent.getType() + "'")
			.append(" [");
		for (Map.Entry<String, Object> entry : aEvent.getData().entrySet()) {
			builder.append("(" +
					entry.getKey() + "=" +
					entry.getValue() +
					")");
		}
		builder.append("]");
		return builder.toString();
	}

	/* IEvent */
	private String type;
	private HashMap<String, Object> data;
	public AdContextEvent(String aType, HashMap<String, Object> aData) {
		// The given map is stored as is; later changes to it show through getData.
		this.type = aType; this.data = aData;
	}

	@Override public String getType() {
		return type;
	}
	@Override public HashMap<String, Object> getData() {
		return data;
	}
}
