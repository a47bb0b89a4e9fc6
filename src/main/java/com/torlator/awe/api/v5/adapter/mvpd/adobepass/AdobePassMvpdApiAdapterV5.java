/*
 * Builds an AdobePassMvpd from one JSON object in three passes. It first collects image URLs,
 * looked up under the key of each image-type constant. It then turns each entry of the
 * "adobePassErrorMappings" object into an error detail. Last, it reads the required "mvpd", "tier"
 * and "advertisingKey" fields. fromString only parses the text and hands the object to fromJson.
 */
package com.torlator.awe.api.v5.adapter.mvpd.adobepass;

import android.text.TextUtils;

import com.torlator.awe.api.adapter.MvpdApiAdapter;
import com.torlator.awe.data.EnumFactory;
import com.torlator.awe.data.entity.mvpd.MvpdImageSet;
import com.torlator.awe.data.entity.mvpd.MvpdImageType;
import com.torlator.awe.data.entity.mvpd.adobepass.AdobePassErrorDetail;
import com.torlator.awe.data.entity.mvpd.adobepass.AdobePassErrorMappings;
import com.torlator.awe.data.entity.mvpd.adobepass.AdobePassMvpd;
import com.torlator.tools.Log;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON data from AWE's MVPD endpoint
 */
public class AdobePassMvpdApiAdapterV5 implements MvpdApiAdapter {

    private static final String TAG = AdobePassMvpdApiAdapterV5.class.getSimpleName();

    /**
     * Enum class whose constants decide which JSON keys are probed for image URLs; each constant's
     * getValue() is used as the key.
     */
    private Class<? extends MvpdImageType> mImageTypeEnum;

    public AdobePassMvpdApiAdapterV5(Class<? extends MvpdImageType> imageTypeEnum) {
        mImageTypeEnum = imageTypeEnum;
    }

    @Override
    public AdobePassMvpd fromJson(JSONObject json) throws JSONException {

        // images
        MvpdImageSet images =  new MvpdImageSet();

        List<? extends MvpdImageType> imageTypes = EnumFactory.values(mImageTypeEnum);

        for (MvpdImageType mvpdImageType : imageTypes) {
            // optString yields an empty string when the key is absent, and TextUtils.isEmpty
            // filters that out, so the set holds only image types the JSON actually provides.
            String imageUrl = json.optString(mvpdImageType.getValue());
            if (!TextUtils.isEmpty(imageUrl)) {
                images.add(mvpdImageType, imageUrl);
            }
        }

        // error mappings
        JSONObject jsonErrorMapping = json.getJSONObject("adobePassErrorMappings");

        // The mapping object is required: if "adobePassErrorMappings" is absent, getJSONObject has
        // already thrown and no MVPD is built.
        AdobePassErrorMappings errorMappings = new AdobePassErrorMappings();

        Iterator<String> iter = jsonErrorMapping.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // Entries whose value is not a JSON object come back null and are skipped without
            // logging.
            JSONObject jsonErrorDetail = jsonErrorMapping.optJSONObject(key);
            if (jsonErrorDetail != null) {
                try {
                    // "title" and "body" must be present, while "useAdobeDesc" falls back to
                    // false.
                    errorMappings.add(key, new AdobePassErrorDetail(
                            jsonErrorDetail.getString("title"),
                            jsonErrorDetail.getString("body"),
                            jsonErrorDetail.optBoolean("useAdobeDesc", false)
                    ));
                } catch (JSONException e) {
                    // One malformed entry is logged and dropped, so the remaining mappings still
                    // load.
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        // Any missing required field here throws out of fromJson, which discards the images and
        // mappings parsed so far.
        return new AdobePassMvpd(
                json.getString("mvpd"),
                images,
                json.getInt("tier"),
                json.getString("advertisingKey"),
                errorMappings
        );
    }

    @Override
    public AdobePassMvpd fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }

}
