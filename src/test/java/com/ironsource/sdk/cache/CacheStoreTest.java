/*
 * Drives CacheStore.load on a temporary folder, with the test itself as listener appending each
 * outcome to told so the callback order is asserted at the end.
 */
package com.ironsource.sdk.cache;

import static org.junit.Assert.*;

import com.ironsource.sdk.load.LoadListener;
import com.ironsource.sdk.model.LoadError;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class CacheStoreTest implements LoadListener {
    private String told = "";

    @Override
    public void onLoaded(CacheEntry entry) {
        told += entry.getName() + "; ";
    }

    @Override
    public void onLoadFailed(CacheEntry entry, LoadError error) {
        told += error.getMessage() + "; ";
    }

    @Test
    public void loadTellsTheCallerAndStampsOnlySuccess() throws Exception {
        File folder = Files.createTempDirectory("cache").toFile();
        new File(folder, "ad.mp4").createNewFile();
        CacheStore store = new CacheStore(folder);
        store.load("gone.mp4", this);
        File meta = new File(folder, "metadata.json");
        // A miss must not create metadata.json.
        assertFalse(meta.exists());
        store.load("ad.mp4", this);
        // The stamp is keyed by entry name.
        assertTrue(new JSONObject(Files.readString(meta.toPath())).getJSONObject("ad.mp4").getLong("lastReferencedTime") > 0);
        meta.delete();
        // With metadata.json now a directory, putMetadata throws; the last expected "ad.mp4; "
        // proves onLoaded still ran.
        meta.mkdir();
        store.load("ad.mp4", this);
        assertEquals("not cached: gone.mp4; ad.mp4; ad.mp4; ", told);
    }
}
