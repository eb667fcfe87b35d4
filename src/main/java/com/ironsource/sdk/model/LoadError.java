/*
 * Failure message holder; CacheStore fills it with "not cached: " plus the name.
 */
package com.ironsource.sdk.model;

public class LoadError {
    private final String message;

    public LoadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
