/*
 * Reads SMPTE-TT caption XML with a pull parser into a CaptionsList of SmpteCaption objects. The
 * path runs from the root tt element, whose frame-rate attributes set the frames per second, to
 * the first body, then each div, then each p. Each p becomes a caption, with its begin and end
 * converted to milliseconds and its text, span and br children collected. Each reader starts on
 * its element's start tag and must leave the parser on that element's end tag, so the caller's
 * loop resumes at the next sibling. Elements that are not handled are passed over whole by skip.
 */
package com.torlator.awe.caption.smpte;

import android.text.TextUtils;
import android.util.Xml;

import com.torlator.awe.caption.CaptionTextSpan;
import com.torlator.awe.caption.CaptionsList;
import com.torlator.awe.caption.ICaptionParser;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Used to parse SMPTE caption xml files.
 */
public class SmpteCaptionParser implements ICaptionParser {
    private static final Logger LOGGER = new Logger(SmpteCaptionParser.class);
    /**
     * A null namespace makes require and getAttributeValue ignore the namespace, which suits
     * parsing with namespace processing turned off.
     */
    private static final String NS_NULL = null;
    private static final String NS_TTS = "tts";
    private static final String NS_TTP = "ttp";
    /**
     * Matches hours (two or more digits), minutes and seconds, then an optional ".fraction" or
     * ":frames". For example, "01:02:03.25" or "00:00:01:15". Only the start is anchored, so
     * trailing characters after a match are ignored.
     */
    protected static final Pattern SMPTE_TIME_PATTERN = Pattern.compile("^(\\d{2,}):(\\d{2}):(\\d{2})" +
            "(\\.\\d+|:\\d{2,})?");
    /**
     * Expects the whole value to be two integers separated by one space, as in "1000 1001".
     */
    protected static final Pattern FRAME_RATE_MULTIPLIER_PATTERN = Pattern.compile("^(\\d+) (\\d+)$");
    /**
     * About 29.97 frames per second, used whenever the tt attributes are missing or unusable.
     */
    protected static final double DEFAULT_FRAME_PER_SECOND = 30000 / 1001.0;

    @Override
    public CaptionsList parse(InputStream captionStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, prefixed attribute names such as "ttp:frameRate" are looked up as
        // literal names.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(captionStream, null);
        // Moves from the start of the document to the first element, which readCaptionStream
        // requires to be tt.
        parser.next();

        CaptionsList captionsList = readCaptionStream(parser);

        // Finding no body and finding a body with no usable p both end up here as a failure.
        if (captionsList.isEmpty()) {
            throw new XmlPullParserException("Unable to find captions in stream.");
        }

        return captionsList;
    }

    /**
     * Reads the stream and returns the captions results
     */
    private CaptionsList readCaptionStream(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NS_NULL, "tt");

        // Read before advancing, because attributes are only available while the parser sits on
        // the tt start tag.
        double framePerSecond = readFramePerSecond(parser);

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("body".equals(name)) {
                // Only the first body is read, and parsing stops there.
                return readBody(parser, framePerSecond);
            }

            // if the node we're on isn't a body, skip it
            skip(parser);
        }
        parser.require(XmlPullParser.END_TAG, NS_NULL, "tt");
        // did not find anything, return empty result
        return new CaptionsList();
    }

    /**
     * Get the frameRate and frameRateMultiplier attributes then calculate the fps
     */
    protected double readFramePerSecond(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NS_NULL, "tt");
        String frameRateText = parser.getAttributeValue(NS_NULL, NS_TTP + ":frameRate");
        String frameRateMultiplierText = parser.getAttributeValue(NS_NULL, NS_TTP + ":frameRateMultiplier");

        // Example: frameRate "30" with multiplier "1000 1001" gives 30 × 1000 / 1001 ≈ 29.97.
        double framePerSecond = extractFramePerSecond(frameRateText, frameRateMultiplierText);

        return framePerSecond;
    }

    /**
     * Calculate fps by multiplying the frame rate by the fraction of the multiplier
     */
    private double extractFramePerSecond(String frameRateText, String frameRateMultiplierText) {
        double result = DEFAULT_FRAME_PER_SECOND;

        if (TextUtils.isEmpty(frameRateText) || TextUtils.isEmpty(frameRateMultiplierText)) {
            LOGGER.dFormat("Texts are empty, rate: %s, multiplier: %s", frameRateText, frameRateMultiplierText);
            return result;
        }

        // Rejects values such as "29.97" or "-30". Only a plain digit string is accepted.
        if (!TextUtils.isDigitsOnly(frameRateText)) {
            LOGGER.dFormat("Frame rate is mal-formatted: %s", frameRateText);
            return result;
        }

        Matcher matcher = FRAME_RATE_MULTIPLIER_PATTERN.matcher(frameRateMultiplierText);
        if (!matcher.find()) {
            LOGGER.dFormat("Multiplier is mal-formatted: %s", frameRateMultiplierText);
        } else {
            // These parses run only on digit strings, but a digit string too long for a long would
            // throw NumberFormatException.
            long frameRate = Long.parseLong(frameRateText);
            long numerator = Long.parseLong(matcher.group(1));
            long denominator = Long.parseLong(matcher.group(2));

            // A zero denominator would divide by zero, and a zero numerator would give 0 fps,
            // which makes the frame-to-millisecond division in readMillisFromTimeText blow up.
            // Either case keeps the default.
            if (numerator == 0L || denominator == 0L) {
                LOGGER.dFormat("Multiplier is mal-formatted, numerator: %d, denominator: %d", numerator,
                        denominator);
                return result;
            }

            // Multiplying by 1.0 makes the division floating-point, so 30000 / 1001 is not
            // truncated to 29.
            result = frameRate * 1.0 * numerator / denominator;
        }

        return result;
    }

    private CaptionsList readBody(XmlPullParser parser, double framePerSecond) throws XmlPullParserException,
            IOException {
        parser.require(XmlPullParser.START_TAG, NS_NULL, "body");
        CaptionsList resultList = new CaptionsList();

        // Each child reader consumes its own end tag, so the END_TAG that stops this loop is
        // body's own. Text directly inside body is ignored.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("div".equals(name)) {
                    readDiv(parser, framePerSecond, resultList);
                } else {
                    skip(parser);
                }
            }
        }
        parser.require(XmlPullParser.END_TAG, NS_NULL, "body");

        return resultList;
    }

    private void readDiv(XmlPullParser parser, double framePerSecond, CaptionsList resultList)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NS_NULL, "div");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("p".equals(name)) {
                    Optional<SmpteCaption> caption = readP(parser, framePerSecond);
                    if (caption.isPresent()) {
                        resultList.add(caption.get());
                    }
                } else {
                    skip(parser);
                }
            }
        }
        parser.require(XmlPullParser.END_TAG, NS_NULL, "div");
    }

    /**
     * Returns 0 when the text does not match. Example: "01:02:03.25" gives 3600000 + 120000 + 3000
     * + 250 = 3723250 ms.
     */
    protected long readMillisFromTimeText(String timeText, double framePerSecond) {
        long millis = 0;
        Matcher matcher = SMPTE_TIME_PATTERN.matcher(timeText);
        if (!matcher.find()) {
            LOGGER.dFormat("Time text does not match pattern: %s, frame multiplier: %f", timeText, framePerSecond);
        } else {
            long hours = Long.parseLong(matcher.group(1));
            long minutes = Long.parseLong(matcher.group(2));
            long seconds = Long.parseLong(matcher.group(3));

            // the optional fraction/frame group is null when absent
            String fractionOrFrame = matcher.groupCount() > 3 && matcher.group(4) != null ? matcher.group(4) : "";

            long frameMillis = 0;
            if (fractionOrFrame.startsWith(".")) {
                // fraction part
                frameMillis = (long) (Double.parseDouble(fractionOrFrame) * 1000);
            } else if (fractionOrFrame.startsWith(":")) {
                // frame part
                String numberOfFrames = fractionOrFrame.substring(1);
                // Example: ":15" at 29.97 fps gives 15000 / 29.97 ≈ 500.5, truncated to 500 ms.
                frameMillis = (long) (Long.parseLong(numberOfFrames) * 1000 / framePerSecond);
            } else {
                // Reached when there is no fraction or frame part. The whole seconds are still
                // counted.
                LOGGER.d("Unknown matched time text: %s", timeText);
            }

            millis = TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes)
                    + TimeUnit.SECONDS.toMillis(seconds) + frameMillis;
        }
        return millis;
    }

    private Optional<SmpteCaption> readP(XmlPullParser parser, double framePerSecond) throws XmlPullParserException,
            IOException {
        parser.require(XmlPullParser.START_TAG, NS_NULL, "p");

        String begin = parser.getAttributeValue(NS_NULL, "begin");
        String end = parser.getAttributeValue(NS_NULL, "end");
        if (begin == null || end == null) {
            LOGGER.dFormat("Caption times are missing, begin: %s, end: %s", begin, end);
            // Consumes the whole p, so the div loop carries on at the next sibling.
            skip(parser);
            return Optional.absent();
        }

        long startTime = readMillisFromTimeText(begin, framePerSecond);
        long endTime = readMillisFromTimeText(end, framePerSecond);

        // Equal start and end times are kept. Only a start later than the end is rejected.
        if (startTime > endTime) {
            LOGGER.dFormat("Caption times are invalid, start: %d, end: %d", startTime, endTime);
            return Optional.absent();
        }

        SmpteCaption caption = new SmpteCaption();
        caption.setStartTime(startTime);
        caption.setEndTime(endTime);

        // Text events are appended directly, while span and br elements consume their own end
        // tags. That means the END_TAG ending this loop is the end of p.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                caption.addText(parser.getText());
            }
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            switch (name) {
            case "span":
                // add span
                caption.addText(readSpan(parser, caption.getText().length()));
                break;
            case "br":
                caption.addText("\n");
                // br must be empty. The next event has to be its end tag, or require throws.
                parser.next();
                parser.require(XmlPullParser.END_TAG, NS_NULL, "br");
                break;
            default:
                LOGGER.wFormat("Unsupported tag name: %s", name);
                skip(parser);
                break;
            }
        }

        String resultText = caption.getText();
        // A p that produced no text at all yields no caption.
        return TextUtils.isEmpty(resultText) ? Optional.<SmpteCaption> absent() : Optional.of(caption);
    }

    private CaptionTextSpan readSpan(XmlPullParser parser, int spanStartPosition) throws XmlPullParserException,
            IOException {
        parser.require(XmlPullParser.START_TAG, NS_NULL, "span");

        CaptionTextSpan.Style style = CaptionTextSpan.Style.fromString(parser.getAttributeValue(NS_NULL, NS_TTS + ":fontStyle"));

        StringBuilder result = new StringBuilder();
        int eventType = parser.next();
        // Collects text and br children until the span closes. Any nested start tag is treated as
        // br and must be followed at once by its end tag, or require throws.
        while (eventType == XmlPullParser.TEXT || eventType == XmlPullParser.START_TAG) {
            switch (eventType) {
            case XmlPullParser.TEXT:
                result.append(parser.getText());
                break;
            case XmlPullParser.START_TAG:
                // assuming <br>
                result.append("\n");
                parser.next();// end tag
                parser.require(XmlPullParser.END_TAG, NS_NULL, "br");
                break;
            }
            eventType = parser.next();
        }
        parser.require(XmlPullParser.END_TAG, NS_NULL, "span");
        // Several text events and line breaks are joined into one span text.
        return new CaptionTextSpan(result.toString(), spanStartPosition, style);
    }

    /**
     * The parser must be on a start tag. Otherwise this throws IllegalStateException.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        // Counts nesting depth to find the matching end tag. For <a><b/></a>: a gives 1, <b> gives
        // 2, </b> gives 1, </a> gives 0. That leaves the parser on a's end tag, where the callers'
        // loops expect it.
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }
    }
}
