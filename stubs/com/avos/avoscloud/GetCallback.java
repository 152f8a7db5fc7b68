// Replacement for the cloud object store's client, which can't be had here: the answer to a call,
// given on the main thread.
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
