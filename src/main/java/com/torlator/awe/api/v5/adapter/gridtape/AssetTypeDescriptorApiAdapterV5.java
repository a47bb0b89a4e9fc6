/*
 * Reads the "assetType" string, normalises it and delegates to the injected parser, turning the
 * parser's IllegalTypeException into a JSONException so callers only handle one failure type.
 */
package com.torlator.awe.api.v5.adapter.gridtape;

import com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor.IllegalTypeException;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetTypeDescriptorApiAdapterV5 implements AssetTypeDescriptorApiAdapter {

    private AssetTypeDescriptor.Parser mAssetTypeDescriptorStringParser;

    public AssetTypeDescriptorApiAdapterV5(AssetTypeDescriptor.Parser assetTypeDescriptorStringParser) {
        mAssetTypeDescriptorStringParser = assetTypeDescriptorStringParser;
    }

    @Override
    public AssetTypeDescriptor fromJson(JSONObject json) throws JSONException {

        String string = json.getString("assetType");
        AssetTypeDescriptor assetType;
        try {
            // replaceFirst takes a regular expression, so the dot matches any character and only
            // the first match is removed; example: "awe.Video" becomes "video". Locale.US keeps
            // lowercasing independent of the device locale.
            String assetTypeString = string.replaceFirst("awe.","").toLowerCase(Locale.US);
            assetType = mAssetTypeDescriptorStringParser.parse(assetTypeString);
        } catch (IllegalTypeException e) {
            // Only the message is carried over; the original exception is not attached as the
            // cause.
            throw new JSONException(e.getMessage());
        }
        return assetType;
    }

    @Override
    public AssetTypeDescriptor fromString(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }
}
