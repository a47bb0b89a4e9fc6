package com.torlator.aweref.cast.remoteplayer;

/**
 * An enumeration of error types that may be passed to a {@link RemotePlayerErrorListener}
 */
@SuppressWarnings("unused")
public enum RemotePlayerError {
    /**
     * Could not launch the remote player.
     */
    FAILED_TO_LAUNCH_REMOTE_PLAYER,
    /**
     * Couldn't connect to the remote player.
     */
    FAILED_TO_CONNECT_TO_REMOTE_PLAYER,
    /**
     * Remote player had a problem shutting down.
     */
    EXCEPTION_SHUTTING_DOWN_PLAYER,
    /**
     * Failed to get the remote player status.
     */
    FAILED_TO_GET_REMOTE_PLAYER_STATUS,
    /**
     * Failed to remotely play.
     */
    PLAY_FAILED,
    /**
     * Failed to remotely pause.
     */
    PAUSE_FAILED,
    /**
     * Failed to remotely stop.
     */
    STOP_FAILED,
    /**
     * Failed to remotely seek.
     */
    SEEK_FAILED,
    /**
     * Failed to remotely modify the volume.
     */
    VOLUME_FAILED,
    /**
     * Failed to create a media channel.
     */
    FAILED_TO_CREATE_MEDIA_CHANEL,
    /**
     * The media player reported a bad status.
     */
    MEDIA_PLAYER_BAD_STATUS,
    /**
     * Could not load the media.
     */
    COULD_NOT_LOAD_MEDIA,
    /**
     * An exception was thrown when trying to remove the media channel.
     */
    EXCEPTION_REMOVING_MEDIA_CHANEL,
    /**
     * The remote receiver app couldn't launch.
     */
    FAILED_TO_LAUNCH_RECEIVER
}
