// Stand-in for the ad consent helper, which can't be had here: see README.md.
package lib.consent.core;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Keeps the consent settings that its builder was given, and builds the ad requests. With no
 * consent service here, it asks nothing: it logs under the given tag what it was set up with.
 */
public class ConsentHelper {

    private static ConsentHelper current;
    private final Builder settings;

    private ConsentHelper(Builder builder) {
        settings = builder;
    }

    public static AdRequest buildAdRequest(Context context) {
        if (current != null) {
            Log.d(current.settings.logTag, "Ad request for publisher " + current.settings.publisherId);
        }
        return new AdRequest.Builder().build();
    }

    public static class Builder {

        private String logTag = "ConsentHelper";
        private String privacyPolicyUrl;
        private String publisherId;

        public Builder(Context context) {
        }

        public Builder setLogTag(String tag) {
            logTag = tag;
            return this;
        }

        public Builder setPrivacyPolicyUrl(String url) {
            privacyPolicyUrl = url;
            return this;
        }

        public Builder setPublisherId(String id) {
            publisherId = id;
            return this;
        }

        public ConsentHelper build() {
            current = new ConsentHelper(this);
            Log.d(logTag, "Consent set up for publisher " + publisherId + ", policy " + privacyPolicyUrl);
            return current;
        }
    }
}
