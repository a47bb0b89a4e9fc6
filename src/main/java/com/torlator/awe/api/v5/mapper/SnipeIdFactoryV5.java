package com.torlator.awe.api.v5.mapper;

import com.torlator.awe.api.mapper.SnipeIdFactory;
import com.torlator.awe.data.entity.SnipeId;
import com.torlator.tools.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps snipe ids to SnipeId enum values
 */
public class SnipeIdFactoryV5 implements SnipeIdFactory
{
    private static final String TAG = SnipeIdFactoryV5.class.getSimpleName();
    /**
     * Keys are matched exactly and case-sensitively, so "OnNow" is not "onNow" and yields a custom
     * SnipeId.
     */
    protected Map<String, SnipeId> mKnownSnipeIds;
    
    /**
     * Constructor, sets up the known snipe id values
     */
    public SnipeIdFactoryV5()
    {
        mKnownSnipeIds = new HashMap<String, SnipeId>();
        mKnownSnipeIds.put("onNow", SnipeId.ON_NOW);
        mKnownSnipeIds.put("onNext", SnipeId.ON_NEXT);
        mKnownSnipeIds.put("trending", SnipeId.TRENDING);
        mKnownSnipeIds.put("premiere", SnipeId.PREMIERE);
        mKnownSnipeIds.put("new", SnipeId.NEW);
        mKnownSnipeIds.put("latestEpisode", SnipeId.LATEST_EPISODE);
        mKnownSnipeIds.put("seasonPremiere", SnipeId.SEASON_PREMIERE);
        mKnownSnipeIds.put("seriesPremiere", SnipeId.SERIES_PREMIERE);
        mKnownSnipeIds.put("seasonFinale", SnipeId.SEASON_FINALE);
        mKnownSnipeIds.put("seriesFinale", SnipeId.SERIES_FINALE);
    }
    
    /**
     * Get the map of known SnipeId values.
     * The key is the snipeID string and value is the SnipeId
     * @return the map of known SnipeIds
     */
    public Map<String, SnipeId> getKnownSnipeIds()
    {
        // Returns the live map rather than a copy, so entries added through it change what
        // buildSnipeId resolves.
        return mKnownSnipeIds;
    }
    
    /**
     * Builds a SnipeId value from a snipeId string
     * @param snipeId the string snipe id
     * @return the known or custom SnipeId
     */
    @Override
    public SnipeId buildSnipeId(String snipeId)
    {
        // Any string not listed above falls through to a custom SnipeId and is logged.
        if (mKnownSnipeIds.containsKey(snipeId))
        {
            return mKnownSnipeIds.get(snipeId);
        }
        else
        {
            Log.v(TAG, "unknown snipe id: custom snipe id being created for "+snipeId);
            return SnipeId.getCustom(snipeId);
        }
    }

}
