// Stand-in for the customer-feedback SDK's log tags (com.mitetia.sdk.common.constants.LogTags).
package com.mitetia.sdk.common.constants;

public final class LogTags {
    public static final String SDK_COMMON = "ForeSee_SDK_Common";
    public static final String CAPTURE = "ForeSee_Capture";

    private LogTags() {
    }
}
