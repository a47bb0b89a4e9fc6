package com.torlator.awe.freewheel;

import com.google.common.base.MoreObjects;

import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;

/**
 * An adapter for AdEvent information.
 */
public class AdEvent extends EventAdapter {

	/**
	 * A factory method for adapting an IEvent
	 * @param aEvent IEvent to adapt to an EventAdapter
	 * @return the new adapted Event instance
	 */
	static public AdEvent adapt(IEvent aEvent, IConstants aConstants) {
		// Data values are cast directly: a missing ad id or creative id throws
		// NullPointerException on unboxing, and a wrong type throws ClassCastException.
		AdEvent instance = new AdEvent(aEvent);
		// Map
		instance.mAdId = (Integer) aEvent.getData().get(aConstants.INFO_KEY_AD_ID());
		instance.mCustomId = (String) aEvent.getData().get(aConstants.INFO_KEY_CUSTOM_ID());
		// The creative id is kept as decimal text, for example 4521 becomes "4521".
		instance.mCreativeId = Integer.toString((Integer)aEvent.getData().get(aConstants.INFO_KEY_CREATIVE_ID()));
		return instance;
	}

	// Clients should use adapt() to access external constructor
	protected AdEvent(IEvent aEvent) {
		// Protected so instances are created through adapt, which fills the fields.
		super(aEvent);
	}

	/* Members */
	private int mAdId;
	private String mCustomId;
	private String mCreativeId;

	/**
	 * @return The Freewheel Ad's numeric id
	 */
	public int getAdId() {
		return mAdId;
	}

	/**
	 * @return The Freewheel Ad's custom id
	 */
	public String getCustomId() {
		return mCustomId;
	}

	/**
	 * @return The Freewheel Creative Id
	 */
	public String getCreativeId() {
		return mCreativeId;
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("id", mAdId)
				.add("customId", mCustomId)
				.add("creativeId", mCreativeId)
				.toString();
	}
}
