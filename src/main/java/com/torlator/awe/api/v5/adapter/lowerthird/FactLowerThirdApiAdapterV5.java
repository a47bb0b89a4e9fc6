/*
 * Builds a FactLowerThird from one item of type FACT: message text and detail, required inTime and
 * outTime, and two optional images whose height and width arrive as strings. getStringAsInt turns
 * those strings into ints, falling back to zero, and fromString only parses the text and delegates
 * to fromJson.
 */
package com.torlator.awe.api.v5.adapter.lowerthird;

import com.torlator.awe.data.entity.lowerthird.FactLowerThird;
import com.torlator.awe.data.entity.lowerthird.ImageInfo;
import com.torlator.awe.data.entity.lowerthird.LowerThirdType;
import com.torlator.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FactLowerThirdApiAdapterV5 extends BaseLowerThirdApiAdapterV5<FactLowerThird> {
	private static final Logger LOGGER = new Logger(FactLowerThirdApiAdapterV5.class);

	@Override
	public LowerThirdType getLowerThirdType() {
	    return LowerThirdType.FACT;
	}

	@Override
	public FactLowerThird fromJson(JSONObject json) throws JSONException {
		// Each image stays null when its object is absent, so FactLowerThird may receive null for
		// either one.
		ImageInfo thumbnailImage = null;
		JSONObject thumbnailJson = json.optJSONObject("thumbnailImage");
		if (thumbnailJson != null) {
	        thumbnailImage = new ImageInfo(thumbnailJson.optString("url"),
	        		getStringAsInt(thumbnailJson, "height"), getStringAsInt(thumbnailJson, "width"));
		}
        ImageInfo messageImages = null;
        JSONObject messageJson = json.optJSONObject("messageImage");
        if (messageJson != null) {
            messageImages = new ImageInfo(messageJson.optString("url"),
                    getStringAsInt(messageJson, "height"), getStringAsInt(messageJson, "width"));
        }
        // inTime and outTime use getLong, so a missing or non-numeric time throws JSONException
        // and the whole item fails.
        return new FactLowerThird(
	        json.optString("message"), json.optString("messageDetail"),
	        json.getLong("inTime"), json.getLong("outTime"),
	        thumbnailImage,
	        messageImages);
	}

	/**
	 * optString gives "" for a missing key, and parseInt of "" or of text like "480px" throws, so
	 * both yield 0, while "480" yields 480; the failure is only logged at verbose level.
	 */
	private int getStringAsInt(JSONObject json, String key) {
		int value = 0;
		String text = json.optString(key);
        try {
        	value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
        	LOGGER.v("Could not parse int");
        }
        return value;
	}

	@Override
	public FactLowerThird fromString(String jsonString) throws JSONException {
		return fromJson(new JSONObject(jsonString));
	}

}
