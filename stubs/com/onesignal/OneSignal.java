// Stand-in for the OneSignal push SDK (not served here): it only keeps the app id it was started with.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static String appId;

    public static void initWithContext(Context context, String appId) {
        OneSignal.appId = appId;
    }
}
