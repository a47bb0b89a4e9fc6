package com.torlator.awe.caption;

import java.util.List;

/**
 * A single caption: its text and the time span of the video, in milliseconds, during which it is
 * shown.
 */
public interface ICaptionableText {

	/**
	 * @return the video position in ms at which the caption appears
	 */
	public long getStartTime();

	/**
	 * @return the video position in ms at which the caption goes away
	 */
	public long getEndTime();

	/**
	 * @return the plain text of the caption
	 */
	public String getText();

	/**
	 * @return the styled pieces of the text, or null when the format carries no styling
	 */
	public List<CaptionTextSpan> getTextSpans();
}
