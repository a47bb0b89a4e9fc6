/*
 * Builds a RemotePlaybackStatus from a player state and optional JSON custom data, reading the
 * closed-captions flag from that data and defaulting it to false.
 */
package com.torlator.aweref.cast.remoteplayer;

import com.torlator.aweref.cast.CastServiceStateProvider;

import org.json.JSONObject;

public class RemotePlaybackStatusParser {
    private static final String CLOSED_CAPTIONS_KEY = "closedCaptionsEnabled";

    public RemotePlaybackStatus parse(CastServiceStateProvider.PlayerServiceState status,
                                      JSONObject customData) {
        boolean closedCaptionsEnabled = false;
        // The flag stays false when the data is null or the key is missing. It also stays false
        // when optBoolean cannot read the value as a boolean.
        if ((customData != null) && (customData.has(CLOSED_CAPTIONS_KEY))) {
            closedCaptionsEnabled = customData.optBoolean(CLOSED_CAPTIONS_KEY,
                    closedCaptionsEnabled);
        }

        return new RemotePlaybackStatus(status, closedCaptionsEnabled);
    }

}
