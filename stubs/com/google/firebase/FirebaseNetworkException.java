// Stand-in for Firebase (not the real SDK): the error of a call that needs the network; the stand-in services are always offline.
package com.google.firebase;

/**
 * Extends Exception, not FirebaseException as in the real SDK.
 */
public class FirebaseNetworkException extends Exception {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
