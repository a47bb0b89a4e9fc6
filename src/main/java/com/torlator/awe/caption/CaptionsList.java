package com.torlator.awe.caption;

import java.util.ArrayList;

/**
 * The captions of one video, in the order they appear.
 */
public class CaptionsList extends ArrayList<ICaptionableText> {

	private static final long serialVersionUID = -2750318594432275962L;

	public CaptionsList() {
		super();
	}
}
