// Stand-in for the player SDK's error (com.jalvilix.androidsdk.integration.JalvilixSDKException): an unchecked
// exception for a misuse of the SDK.
package com.jalvilix.androidsdk.integration;

public class JalvilixSDKException extends RuntimeException {

    public JalvilixSDKException(String message) {
        super(message);
    }
}
