/*
 * Recognises action objects whose "type" is "watchList" and builds a WatchlistAction from the
 * asset ID, the title and an asset type descriptor found under "arguments". The descriptor comes
 * from the injected parser, which receives the nested "type" and "subtype" strings.
 */
package com.torlator.awe.api.v5.adapter.gridtape.cta;

import com.torlator.awe.api.adapter.grid.cta.ActionApiAdapter;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.gridtape.cta.Action;
import com.torlator.awe.data.entity.gridtape.cta.WatchlistAction;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchlistActionApiAdapterV5 implements ActionApiAdapter {

    /**
     * Converts the nested type and subtype strings into an AssetTypeDescriptor; it is supplied by
     * the constructor.
     */
    private AssetTypeDescriptor.Parser mAssetTypeDescriptorStringParser;

    public WatchlistActionApiAdapterV5(AssetTypeDescriptor.Parser assetTypeDescriptorStringParser) {
        mAssetTypeDescriptorStringParser = assetTypeDescriptorStringParser;
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {

        boolean hasKnowledge = false;

        try {
            // The match is case-sensitive, so "watchlist" or "watchlist " would be declined; a
            // missing "type" also gives false.
            hasKnowledge = json.getString("type").equals("watchList");
        } catch (JSONException e) {
        }

        return hasKnowledge;
    }

    @Override
    public Action fromJson(JSONObject json) throws JSONException {
        JSONObject jsonArguments = json.getJSONObject("arguments");

        // This "type" is the asset type nested in "arguments", not the action type that
        // hasKnowledgeOf checked.
        String type = jsonArguments.getString("type");
        String subtype = jsonArguments.getString("subtype");
        AssetTypeDescriptor assetTypeDescriptor = null;

        try {
            assetTypeDescriptor = mAssetTypeDescriptorStringParser.parse(type, subtype);
        } catch (AssetTypeDescriptor.IllegalTypeException e) {
            // The parser's checked exception is rethrown as JSONException with the same message,
            // so callers that handle only JSON failures, such as the Maybe wrapping in
            // ActionsApiAdpterV5, also catch a bad type or subtype.
            throw new JSONException(e.getMessage());
        }

        // "assetID" and "title" are required as well; either one missing throws after the
        // descriptor has been parsed.
        return new WatchlistAction(
                jsonArguments.getString("assetID"),
                jsonArguments.getString("title"),
                assetTypeDescriptor
        );
    }

    @Override
    public Action fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }
}
