/*
 * Sits between CacheStore.load and the caller's listener, adding a metadata write to the success
 * path.
 */
package com.ironsource.sdk.cache;

import com.ironsource.sdk.model.LoadError;
import com.ironsource.sdk.load.LoadListener;
import org.json.JSONObject;

/**
 * Forwards both outcomes; only successful loads stamp lastReferencedTime.
 */
public final class StampingListener implements LoadListener {
    private CacheStore store;
    private LoadListener listener;
    
    public StampingListener(final CacheStore store, final LoadListener listener) {
        this.store = store;
        this.listener = listener;
    }
    
    @Override
    public final void onLoaded(final CacheEntry entry) {
        // Caller is notified first, so a metadata failure never suppresses the callback.
        this.listener.onLoaded(entry);
        try {
            // Record when the entry was last referenced
            final JSONObject metaData = new JSONObject() {
                {
                    // Double-brace initialization: an anonymous JSONObject subclass whose
                    // initializer stores the current epoch milliseconds.
                    this.put("lastReferencedTime", System.currentTimeMillis());
                }
            };
            // Replaces any earlier metadata object for this name, so only this stamp remains.
            this.store.metaStore.putMetadata(entry.getName(), metaData);
        }
        catch (Exception ex) {
            // Failures such as metadata.json being a directory are only printed; the listener has
            // already been told, as CacheStoreTest checks.
            ex.printStackTrace();
        }
    }
    
    @Override
    public final void onLoadFailed(final CacheEntry entry, final LoadError error) {
        this.listener.onLoadFailed(entry, error);
    }
}
