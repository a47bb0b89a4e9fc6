// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler.api.AccessEnablerException):
// thrown when an AccessEnabler cannot be created.
package com.adobe.adobepass.accessenabler.api;

public class AccessEnablerException extends Exception {

    public AccessEnablerException(String message) {
        super(message);
    }
}
