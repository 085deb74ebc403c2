/*
 * Application subclass that starts OneSignal push notifications when the process starts, showing
 * notifications even while the app is in focus.
 */
package com.first.plug.dorSir04;

import android.app.Application;

import com.onesignal.OneSignal;

public class oneNotificationExtender extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }
}
