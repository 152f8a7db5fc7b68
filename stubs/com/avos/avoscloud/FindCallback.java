// Replacement for the cloud object store's client, which can't be had here: the answer to a call,
// given on the main thread.
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {
    public abstract void done(List<T> objects, AVException e);
}
