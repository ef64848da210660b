/*
 * Stand-in for the Batch push-notification SDK (com.batch.android, not served by any registry).
 * It sends no push: it only keeps what the app tells it, the activity it runs in and the last
 * intent it was handed, as the SDK would to open notifications.
 */
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

public final class Batch {

    private static Activity currentActivity;
    private static Intent lastIntent;

    private Batch() {
    }

    public static void onStart(Activity activity) {
        currentActivity = activity;
    }

    public static void onStop(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    public static void onDestroy(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        lastIntent = intent;
    }

    /** The activity between its onStart and its onStop, or null. */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Intent getLastIntent() {
        return lastIntent;
    }
}
