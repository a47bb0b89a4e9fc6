/*
 * Loads an XML document over HTTP and turns it into a set of MVPD id strings, with caching turned
 * off. processResponse takes the response body, runs it through the inner MVPDParser and stores
 * the resulting HashSet; getResultData returns that set only when asked for HashSet. The parser
 * walks every tag, toggles flags on mvpds and mvpd tags, and collects the text of each id tag met
 * while both flags are set.
 */
package com.alsania.watcher.feeds;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.http.BasePojoLoaderData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseXmlLoader extends BasePojoLoaderData {
    public static final String TAG = BaseXmlLoader.class.getSimpleName();

    /**
     * Stays null until processResponse parses a response.
     */
    private HashSet<String> mData;

    public BaseXmlLoader(BRHttpRequest data) {
        this.setHttpRequest(data);
    }

    @Override
    public boolean loadCachedResultData(Context context) {
        // No caching
        return false;
    }

    @Override
    public boolean isCacheOk(Context context) {
        // No caching
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <D> D getResultData(Class<D> clazz) {
        // Any class other than HashSet, or a load that has not parsed yet, yields null.
        if (clazz.equals(HashSet.class) && mData != null) {
            return (D)mData;
        }

        return null;
    }

    @Override
    public void postDeliveryCleanup(Context context) {
        // No cleanup necessary
    }

    @Override
    public boolean processResponse(Context context) {

        BRHttpResponse response = getHttpResponse();
        if (response == null) {
            Log.w(TAG, "http response was null");
            return false;
        }

        // A parse error is printed and false is returned, so callers see the load as failed.
        HashSet<String> data = null;
        String dataString = response.getResponseData();
        MVPDParser mvpdParser = new MVPDParser();
        try {
            data = mvpdParser.parse(dataString);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Assigned only after the parse returns, so a parse exception leaves any earlier result in
        // place.
        mData = data;
        return true;
    }

    private class MVPDParser {
        public HashSet<String> parse(String data) throws XmlPullParserException, IOException {
            InputStream in = null;
            try {
                in = new ByteArrayInputStream(data.getBytes("UTF-8"));

                final XmlPullParser parser = Xml.newPullParser();

                // With namespace processing off, getName returns each tag name exactly as written,
                // prefix included.
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                // A null encoding lets the parser detect it from the input.
                parser.setInput(in, null);
                // Positions the parser on the root start tag; readFeed's loop begins with the
                // event after it.
                parser.nextTag();
                return readFeed(parser);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            } finally {
                in.close();
            }

        }
        private HashSet<String> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
            // A HashSet drops repeated ids.
            HashSet<String> mvpds = new HashSet<String>();
            boolean mvpdsOpen = false;
            boolean mvpdOpen = false;
            // getName returns the name for both start and end tags, so each flag is set by a start
            // tag and cleared by the matching end tag. For example, in
            // <mvpds><mvpd><id>abc</id></mvpd></mvpds>, both flags are true when the id start tag
            // is seen, so abc is added.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                // Text and other nameless events are skipped.
                if (tagName == null) {
                    continue;
                }
                if (tagName.equals("mvpds")) {
                    if (!mvpdsOpen) {
                        mvpdsOpen = true;
                    } else {
                        mvpdsOpen = false;
                    }
                }
                if (tagName.equals("mvpd")) {
                    if (!mvpdOpen) {
                        mvpdOpen = true;
                    } else {
                        mvpdOpen = false;
                    }
                }
                // readText consumes the id's end tag, so that end tag never reaches this loop.
                if (tagName.equals("id") && mvpdOpen && mvpdsOpen) {
                    mvpds.add(readText(parser));
                }
            }
            return mvpds;
        }
        private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
            String result = "";
            // For an empty element, next() lands directly on the end tag, so an empty string is
            // returned and added.
            if (parser.next() == XmlPullParser.TEXT) {
                result = parser.getText();
                parser.nextTag();
            }
            return result;
        }
    }
}
