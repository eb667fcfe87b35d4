/*
 * Static int and string accessors over the private "update" SharedPreferences of UserApp.curApp();
 * a call made before UserApp.onCreate hits a null curApp and throws NullPointerException.
 */
package com.tallara.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.pdragon.common.UserApp;

public class UpdatePreferences {
    private static SharedPreferences preferences() {
        return UserApp.curApp().getSharedPreferences("update", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply persists in the background, but the new value is readable at once.
        preferences().edit().putInt(key, value).apply();
    }
}
