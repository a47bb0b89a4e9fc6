/*
 * Exception holding two integer error codes, one from the framework set and one from the
 * implementation set, and building a readable message from them. Two static SparseArray tables,
 * filled in static initializers, map known codes of each set to descriptions. getMessage looks
 * each nonzero code up in its own table, falling back to a generic text for codes the table lacks.
 */
package com.torlator.awe.video.player.androidnative;

import android.util.SparseArray;

/**
 * Encapsulates error codes from a VideoPlayer implementation. Inspect the codes to understand the
 * types of errors that can occur in order to properly respond to each situation.
 */
public class VideoPlayerError extends Exception {

    private static final long serialVersionUID = -2736426580695641314L;

    // Framework error codes
    public static final int FW_ERROR_UNKNOWN = 1;
    public static final int FW_ERROR_SERVER_DIED = 100;
    public static final int FW_ERROR_INVALID_OPERATION = -38;

    // Implementation error codes
    public static final int IMP_ERROR_IO = -1004;
    public static final int IMP_ERROR_MALFORMED = -1007;
    public static final int IMP_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int IMP_ERROR_UNSUPPORTED = -1010;
    public static final int IMP_ERROR_TIMED_OUT = -110;
    /**
     * Has no entry in the implementation table, so getMessage shows it with the generic unknown
     * text.
     */
    public static final int IMP_ERROR_UNKNOWN = Integer.MIN_VALUE;

    /**
     * Lookup tables shared by all instances; the framework and implementation sets each get a
     * separate table, so codes are looked up only within their own set.
     */
    private static final SparseArray<String> mFrameworkErrorCodes = new SparseArray<String>();
    private static final SparseArray<String> mImplementationErrorCodes = new SparseArray<String>();

    private final int mFrameworkCode;
    private final int mImplementationCode;

    static {
        mFrameworkErrorCodes.append(FW_ERROR_UNKNOWN, "Unspecified media player error.");
        mFrameworkErrorCodes.append(FW_ERROR_SERVER_DIED, "Media server died.");
        mFrameworkErrorCodes.append(FW_ERROR_INVALID_OPERATION,
            "Most likely an invalid order of operations.");
    }

    static {
        mImplementationErrorCodes.append(IMP_ERROR_IO,
                "File or network related operation errors.");
        mImplementationErrorCodes.append(IMP_ERROR_MALFORMED,
            "Bitstream is not conforming to the related coding standard or file spec.");
        mImplementationErrorCodes.append(IMP_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK,
                "The video is streamed and its container is not valid for progressive "
                + "playback i.e the video's index (e.g moov atom) is not at the start "
                + "of the file.");
        mImplementationErrorCodes.append(IMP_ERROR_TIMED_OUT,
                "Some operation takes too long to complete, usually more than 3-5 seconds.");
        mImplementationErrorCodes.append(IMP_ERROR_UNSUPPORTED,
                "Bitstream is conforming to the related coding standard or file spec, "
                + "but the media framework does not support the feature.");
    }

    /**
     * Create an instance representing the supplied errors. A code of zero is
     * left out of the message.
     *
     * @param frameworkCode The Android MediaPlayer specific error code
     * @param implementationCode The current VideoPlayer implementation error code
     */
    public VideoPlayerError(final int frameworkCode, final int implementationCode) {
        // Codes are stored unvalidated; any int is accepted, and zero means that set is not
        // reported.
        mFrameworkCode = frameworkCode;
        mImplementationCode = implementationCode;
    }

    public int getFrameworkCode() {
        return mFrameworkCode;
    }

    public int getImplementationCode() {
        return mImplementationCode;
    }

    @Override
    public String getMessage() {

        StringBuilder sb = new StringBuilder();

        if (mFrameworkCode != 0) {
            sb.append(mFrameworkCode + ": ");
            // SparseArray.get with a default returns the fallback for codes not in the table, for
            // example 5 gives "5: Unknown framework error code."
            sb.append(mFrameworkErrorCodes
                .get(mFrameworkCode, "Unknown framework error code."));
            sb.append(" ");
        }

        // Example: codes 100 and -1004 give "100: Media server died. -1004: File or network
        // related operation errors."
        if (mImplementationCode != 0) {
            sb.append(mImplementationCode + ": ");
            sb.append(mImplementationErrorCodes
                .get(mImplementationCode, "Unknown implementation error code."));
        }

        // trim drops the trailing space left when only the framework code is set; when both codes
        // are zero the message is an empty string.
        return sb.toString().trim();
    }

}
