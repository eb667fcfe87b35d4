/*
 * Pairs an entry name with its file in the cache folder; CacheStore.load builds one per call and
 * hands it to the listener.
 */
package com.ironsource.sdk.cache;

import java.io.File;

public class CacheEntry {
    private final String name;
    private final File file;

    public CacheEntry(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }
}
