// Replacement for the cloud object store's client, which can't be had here: the error a call
// answers with.
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(String message) {
        super(message);
    }
}
