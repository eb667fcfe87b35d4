/*
 * Stores per-name JSON metadata in one file: each put reads the whole file, or starts empty if it
 * is absent, replaces that name's object outright and rewrites the file, all synchronized on this
 * instance.
 */
package com.ironsource.sdk.cache;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

class MetaStore {
    private final File file;

    MetaStore(File file) {
        this.file = file;
    }

    synchronized void putMetadata(String name, JSONObject values) throws Exception {
        JSONObject all = file.exists()
                ? new JSONObject(new String(Files.readAllBytes(file.toPath())))
                : new JSONObject();
        all.put(name, values);
        Files.write(file.toPath(), all.toString().getBytes());
    }
}
