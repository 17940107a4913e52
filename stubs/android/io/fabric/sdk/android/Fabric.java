/*
 * Stand-in for Fabric, the SDK that starts the Crashlytics kit, which no registry here serves.
 * with() starts nothing and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics crashlytics) {
    }
}
