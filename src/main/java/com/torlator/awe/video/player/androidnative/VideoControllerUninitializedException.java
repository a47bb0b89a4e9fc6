package com.torlator.awe.video.player.androidnative;

/**
 * Thrown when an internal VideoPlayer instance is accessed when it is
 * in an uninitialized state
 */
public class VideoControllerUninitializedException extends Exception {

    private static final long serialVersionUID = -5603635238966577770L;

    /**
     * This is a checked exception, so every controller call must handle it. NativePlayerFragment
     * catches it at each call and only logs a warning.
     */
    public VideoControllerUninitializedException(final String detailMessage) {
        super(detailMessage);
    }

    public VideoControllerUninitializedException(
            final String detailMessage,
            final Throwable throwable) {
        super(detailMessage, throwable);
    }

}
