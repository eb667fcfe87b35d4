/*
 * Resolves a name to a file in the cache folder and reports a hit or a miss through a
 * StampingListener wrapped around the caller's listener, so hits also stamp metadata.json in that
 * same folder.
 */
package com.ironsource.sdk.cache;

import com.ironsource.sdk.load.LoadListener;
import com.ironsource.sdk.model.LoadError;

import java.io.File;

public class CacheStore {
    private final File folder;
    final MetaStore metaStore;

    public CacheStore(File folder) {
        this.folder = folder;
        this.metaStore = new MetaStore(new File(folder, "metadata.json"));
    }

    public void load(String name, LoadListener listener) {
        LoadListener stamping = new StampingListener(this, listener);
        CacheEntry entry = new CacheEntry(name, new File(folder, name));
        // isFile is false for a directory as well as a missing path, and both are reported as not
        // cached.
        if (entry.getFile().isFile()) {
            stamping.onLoaded(entry);
        } else {
            stamping.onLoadFailed(entry, new LoadError("not cached: " + name));
        }
    }
}
