package com.torlator.brag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The custom events that take part in BragManager's decision to prompt.
 */
public class BragConfig {

	private final List<BragEvent> mCustomEvents;

	public BragConfig(List<BragEvent> customEvents) {
		mCustomEvents = Collections.unmodifiableList(new ArrayList<BragEvent>(customEvents));
	}

	public List<BragEvent> getCustomEvents() {
		return mCustomEvents;
	}
}
