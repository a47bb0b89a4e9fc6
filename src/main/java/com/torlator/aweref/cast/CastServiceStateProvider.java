/*
 * Reports the remote player's state as one enum value that combines the loading flag, whether a
 * player is present, the Cast media status, its idle reason and an ad flag taken from the status's
 * custom data. A loading flag set by callers outranks everything else. Otherwise a missing player
 * gives UNAVAILABLE, and a present player's MediaStatus is translated. The player can be supplied
 * at construction or later through the setter, so the no-argument constructor leaves the provider
 * reporting UNAVAILABLE until one is set.
 */
package com.torlator.aweref.cast;

import com.torlator.log.Logger;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class CastServiceStateProvider {
    private static final Logger LOGGER = new Logger(CastServiceStateProvider.class.getSimpleName());
    /**
     * The receiver's custom data is checked for this key, and its boolean value selects the AD_
     * variants of playing, paused and buffering.
     */
    public static final String AD_PLAYING_JSON_KEY = "adPlaying";
    private RemoteMediaPlayer mRemoteMediaPlayer;
    /**
     * Callers set this while a load is in progress. While it is true, getPlayerServiceState
     * answers LOADING whatever the player reports, but isPlaying ignores it.
     */
    private boolean mIsLoading;

    public enum PlayerServiceState {
        PLAYING,
        PAUSED,
        BUFFERING,
        AD_PLAYING,
        AD_PAUSED,
        AD_BUFFERING,
        IDLE_STOPPED,
        IDLE_FINISHED,
        IDLE_INTERRUPTED,
        ERROR,
        UNKNOWN,
        UNAVAILABLE,
        IDLE_ERROR,
        IDLE_UNKOWN,
        IDLE_UNAVALIABLE,
        LOADING
    }

    public CastServiceStateProvider(RemoteMediaPlayer remoteMediaPlayer) {
        mRemoteMediaPlayer = remoteMediaPlayer;
    }

    public CastServiceStateProvider() {

    }

    public PlayerServiceState getPlayerServiceState() {
        PlayerServiceState playerState;
        // Loading is checked before the player, so a load started before a player is attached
        // still reports LOADING rather than UNAVAILABLE.
        if (mIsLoading) {
            LOGGER.v("[getPlayerServiceState] returning Loading ");
            playerState = PlayerServiceState.LOADING;
        } else if (null == mRemoteMediaPlayer) {
            LOGGER.v("[getPlayerServiceState] can't return state mRemoteMediaPlayer is null");
            playerState = PlayerServiceState.UNAVAILABLE;
        } else {
            MediaStatus tempStatus = mRemoteMediaPlayer.getMediaStatus();
            LOGGER.v("[getPlayerServiceState] rawStatus is " + (null == tempStatus ? "null" : tempStatus));
            playerState = translateToPlaybackStatus(tempStatus);
        }
        return playerState;
    }

    public void setRemoteMediaPlayer(RemoteMediaPlayer remoteMediaPlayer) {
        mRemoteMediaPlayer = remoteMediaPlayer;
    }

    public void setIsLoading(boolean isLoading) {
        LOGGER.v("[setIsLoading] isLoading=" + isLoading);
        this.mIsLoading = isLoading;
    }

    /**
     * Looks only at the raw Cast player state, so it is also true while an ad plays and it ignores
     * the loading flag. With no player or no media status it returns false.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (null != mRemoteMediaPlayer) {
            if (null != mRemoteMediaPlayer.getMediaStatus()) {
                int status = mRemoteMediaPlayer.getMediaStatus().getPlayerState();
                isPlaying = MediaStatus.PLAYER_STATE_PLAYING == status;
            }
        }
        return isPlaying;
    }




    /**
     * Example: a paused status whose custom data holds adPlaying true yields AD_PAUSED, while a
     * missing key or a false value yields PAUSED. A null status yields UNAVAILABLE, and an
     * unrecognised player state yields UNKNOWN.
     */
    private PlayerServiceState translateToPlaybackStatus(MediaStatus rawStatus) {

        PlayerServiceState translatedStatus;

        if (mIsLoading) {
            translatedStatus = PlayerServiceState.LOADING;
        } else if (null == rawStatus) {
            translatedStatus = PlayerServiceState.UNAVAILABLE;
        } else {
            translatedStatus = PlayerServiceState.UNKNOWN;

            switch (rawStatus.getPlayerState()) {
                case MediaStatus.PLAYER_STATE_BUFFERING:
                    translatedStatus = isAdPlaying(rawStatus.getCustomData()) ? PlayerServiceState.AD_BUFFERING : PlayerServiceState.BUFFERING;
                    break;
                case MediaStatus.PLAYER_STATE_IDLE:
                    translatedStatus = translateIdleReason(rawStatus);
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    translatedStatus = isAdPlaying(rawStatus.getCustomData()) ? PlayerServiceState.AD_PAUSED : PlayerServiceState.PAUSED;
                    break;
                case MediaStatus.PLAYER_STATE_PLAYING:
                    translatedStatus = isAdPlaying(rawStatus.getCustomData()) ? PlayerServiceState.AD_PLAYING : PlayerServiceState.PLAYING;
                    break;
                case MediaStatus.PLAYER_STATE_UNKNOWN:
                default:
                    translatedStatus = PlayerServiceState.UNKNOWN;
            }
        }

        return translatedStatus;
    }


    /**
     * Maps the Cast idle reason to an IDLE_ state. A cancelled reason becomes IDLE_STOPPED, and no
     * reason or an unlisted one falls to IDLE_UNKOWN.
     */
    private PlayerServiceState translateIdleReason(MediaStatus mediaStatus) {
        PlayerServiceState translatedState;
        if (null == mediaStatus) {
            translatedState = PlayerServiceState.IDLE_UNKOWN;
        } else {
            switch (mediaStatus.getIdleReason()) {
                case MediaStatus.IDLE_REASON_FINISHED:
                    translatedState = PlayerServiceState.IDLE_FINISHED;
                    break;
                case MediaStatus.IDLE_REASON_INTERRUPTED:
                    translatedState = PlayerServiceState.IDLE_INTERRUPTED;
                    break;
                case MediaStatus.IDLE_REASON_ERROR:
                    translatedState = PlayerServiceState.IDLE_ERROR;
                    break;
                case MediaStatus.IDLE_REASON_CANCELED:
                    translatedState = PlayerServiceState.IDLE_STOPPED;
                    break;
                case MediaStatus.IDLE_REASON_NONE:
                default:
                    translatedState = PlayerServiceState.IDLE_UNKOWN;
                    break;
            }
        }
        return translatedState;
    }



    /**
     * Null data, a missing key, or a value that cannot be read as a boolean all count as no ad.
     * The JSONException from an unreadable value is swallowed, so the state translation still
     * completes.
     */
    private boolean isAdPlaying(JSONObject customData) {

        boolean isAdPlaying = false;
        try {
            isAdPlaying = customData != null &&
                    customData.has(AD_PLAYING_JSON_KEY) &&
                    customData.getBoolean(AD_PLAYING_JSON_KEY);

        } catch (JSONException jsone) {
            //nothing to do...
        }

        return isAdPlaying;
    }



}
