// Stand-in for the Cast Companion Library (com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException):
// thrown when no cast device is connected.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class NoConnectionException extends Exception {

    public NoConnectionException(String message) {
        super(message);
    }
}
