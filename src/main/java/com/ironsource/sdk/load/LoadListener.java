/*
 * Callback pair through which CacheStore.load reports exactly one outcome per call.
 */
package com.ironsource.sdk.load;

import com.ironsource.sdk.cache.CacheEntry;
import com.ironsource.sdk.model.LoadError;

public interface LoadListener {
    void onLoaded(CacheEntry entry);

    void onLoadFailed(CacheEntry entry, LoadError error);
}
