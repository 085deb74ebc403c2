// Stand-in for the OneSignal push SDK, which can't be had here: see README.md.
package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Push notifications. With no push service here, init() only logs the settings it was given.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        private OSInFocusDisplayOption inFocusDisplaying;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            inFocusDisplaying = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        public void init() {
            Log.i("OneSignal", "Push set up: in-focus display " + inFocusDisplaying
                    + ", unsubscribe when notifications are disabled " + unsubscribeWhenNotificationsAreDisabled);
        }
    }
}
