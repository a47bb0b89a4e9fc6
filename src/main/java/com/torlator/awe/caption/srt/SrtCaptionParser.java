package com.torlator.awe.caption.srt;

import android.text.TextUtils;

import com.torlator.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Follows the same block rules as ClosedCaptionParser. mError and mTempDateHolder are static and
 * shared by every call.
 */
public class SrtCaptionParser {
	public static final Logger LOGGER = new Logger(
			SrtCaptionParser.class);

	private static final String DATE_FORMAT_SRT = "HH:mm:ss,SSS";
	private static final String TIME_ZONE_UTC = "UTC";

	private static String mError = "";
	private static Date mTempDateHolder;

	public static class ClosedCaptionParseException extends Exception {
		private static final long serialVersionUID = 1L;

		public ClosedCaptionParseException(String error) {
			super(error);
		}
	}

	public static ArrayList<SrtCaption> parseSrtData(final String data) {

		ArrayList<SrtCaption> subtitles = new ArrayList<SrtCaption>();
		mError = "";

		// Splits on LF or CRLF line endings. Trailing empty strings are dropped by split.
		String[] lines = data.split("\\r?\\n");

		String textString = "";

		int i = 0;
		while (i < lines.length) {
			int number = -1;
			long[] times = null;

			try {
				// Each read advances i. A block cut short throws IndexOutOfBoundsException, which
				// is caught below.
				number = getNumberFromString(lines[i++]);
				// Times
				times = getTimesFromString(lines[i++], number);
				// Text
				textString = lines[i];
				while ((++i < lines.length)
						&& !TextUtils.isEmpty(lines[i])) {
					// Accumulate the string
					textString += "\n" + lines[i];
				}
				// Catch the case where we have one or more newlines after the
				// last line of text
				while (i < lines.length
						&& TextUtils.isEmpty(lines[i])) {
					i++;
				}
				if (times == null) {
					// Time line could not be read; mError is already set, skip this block.
					continue;
				}
				// While these may be -1'd out individually, the case
				// where all of them are -1'd out are malformed rows.
				// For example, a 2nd line of a caption that is preceded by a newline
				// and missing a proper number, times, and text
				if (number < 0 && times[0] < 0 && times[1] < 0
						&& TextUtils.isEmpty(textString)) {
					// normal case where the caption is well-formed,
					// but the first line is just a newline, so we should not process it
					continue;
				}

				subtitles.add(new SrtCaption(number, times[0], times[1],
						textString));
			} catch (IndexOutOfBoundsException e) {
				// Assume the last one was incomplete if we have traversed more
				// than the total number of lines in this array.
				LOGGER.d("Last caption looks to be incomplete. Caption is ignored.");
			}
		}

		// Some error handling
		if (!TextUtils.isEmpty(mError) || subtitles == null
				|| subtitles.size() < 1) {
			LOGGER.e(mError);
		}

		return subtitles;
	}

	/**
	 * A line that is not an integer gives -1 and sets mError.
	 */
	private static int getNumberFromString(final String string) {
		int number = -1;

		try {
			number = Integer.parseInt(string);
		} catch (NumberFormatException e) {
			// For some reason the number is invalid. Set a static error string
			// and report back.
			mError = "The subtitle number is invalid.";
		}

		return number;
	}

	private static long getTimeFromDateString(String time)
			throws ParseException {
		SimpleDateFormat simpleDate = new SimpleDateFormat(DATE_FORMAT_SRT,
				Locale.US);
		// UTC keeps the result a pure duration. For example, "00:00:01,500" gives 1500 ms.
		simpleDate.setTimeZone(TimeZone.getTimeZone(TIME_ZONE_UTC));
		mTempDateHolder = simpleDate.parse(time);

		return mTempDateHolder.getTime();
	}

	private static long[] getTimesFromString(final String timesString,
			final int currentTitleNumber) {
		// Whitespace is removed before splitting on "-->".
		String[] timeStrings = timesString.replaceAll("\\s", "").split(
				"-->");
		long[] times = null;

		// Returns null unless there are exactly two parts and both parse. mError is set in each
		// failing case.
		if (timeStrings.length != 2) {
			mError = "Invalid time values found in subtitle "
					+ currentTitleNumber + ". Wrong number of values.";
		} else {
			times = new long[2];

			try {
				times[0] = getTimeFromDateString(timeStrings[0]);
				times[1] = getTimeFromDateString(timeStrings[1]);
			} catch (ParseException e) {
				mError = "Unable to parse Date from time string.";
				times = null;
			}
		}

		return times;
	}
}
