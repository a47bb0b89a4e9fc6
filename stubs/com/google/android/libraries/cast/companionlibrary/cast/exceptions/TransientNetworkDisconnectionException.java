// Stand-in for the Cast Companion Library (com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException):
// thrown when the connection to the cast device is lost for now.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class TransientNetworkDisconnectionException extends Exception {

    public TransientNetworkDisconnectionException(String message) {
        super(message);
    }
}
