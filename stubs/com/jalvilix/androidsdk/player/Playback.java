// Stand-in for the player SDK's playback types (com.jalvilix.androidsdk.player.Playback): the playback states a
// player reports.
package com.jalvilix.androidsdk.player;

public class Playback {

    public enum Status {
        STARTED,
        PLAYBACK_COMPLETE,
        ERROR
    }
}
