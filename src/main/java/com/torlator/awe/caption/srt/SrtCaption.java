/*
 * Holds one SRT block: its sequence number, start and end times, and text, all fixed at
 * construction. The SRT parsers in this program fill the times with millisecond offsets parsed
 * from "HH:mm:ss,SSS" in UTC.
 */
package com.torlator.awe.caption.srt;

import com.torlator.awe.caption.CaptionTextSpan;
import com.torlator.awe.caption.ICaptionableText;

import java.util.List;

/**
 * Holds the information needed for each linear element of the captions in an SRT file.
 */
public class SrtCaption implements ICaptionableText {

	private int mNumber;
	private long mStartTime;
	private long mEndTime;
	private String mText;

	public SrtCaption(int number, long startTime, long endTime, String text) {
		mNumber = number;
		mStartTime = startTime;
		mEndTime = endTime;
		mText = text;
	}

	/* Getters */

	public int getNumber() {
		return mNumber;
	}

	@Override
	public long getStartTime() {
		return mStartTime;
	}

	@Override
	public long getEndTime() {
		return mEndTime;
	}

	@Override
	public List<CaptionTextSpan> getTextSpans() {
		// SRT captions carry no styling, so this returns null rather than a list, and callers must
		// check for null before iterating.
		return null;
	}

	@Override
	public String getText() {
		return mText;
	}

}
