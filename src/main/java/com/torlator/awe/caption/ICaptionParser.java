package com.torlator.awe.caption;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a caption file into a {@link CaptionsList}.
 */
public interface ICaptionParser {

	/**
	 * @param captionStream the caption file's content; the caller closes it
	 * @return the captions in the order of the file
	 * @throws XmlPullParserException if the content is not in the parser's format
	 * @throws IOException if the stream cannot be read
	 */
	public CaptionsList parse(InputStream captionStream) throws XmlPullParserException, IOException;
}
