// Stand-in for the Cast Companion Library (com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException):
// thrown when a cast operation failed on the receiver.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class CastException extends Exception {

    public CastException(String message) {
        super(message);
    }
}
