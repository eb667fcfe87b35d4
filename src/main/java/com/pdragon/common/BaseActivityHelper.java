/*
 * Static helpers for activities: setting the display-cutout mode, turning events into debug log
 * lines tagged "Event" through UserApp.LogD, and launching an APK install.
 */
package com.pdragon.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import java.io.File;
import java.util.HashMap;

public class BaseActivityHelper {
    public static void setDisplayCutoutMode(Activity activity, int mode) {
        // layoutInDisplayCutoutMode exists only from API 28; below that the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = mode;
            activity.getWindow().setAttributes(params);
        }
    }

    // Analytics are not rebuilt: events go to the log.
    public static void onEvent(Context context, String event, String label) {
        // The context is unused; the line reads "event: label".
        UserApp.LogD("Event", event + ": " + label);
    }

    public static void onNewEvent(String event) {
        UserApp.LogD("Event", event);
    }

    public static void onNewEvent(String event, HashMap<String, Object> values) {
        // HashMap.toString renders as {key=value}, for example {count=3}, which AppTest matches.
        UserApp.LogD("Event", event + ": " + values);
    }

    public static void installApk(Context context, File apk) {
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
