/*
 * Creates a new platform CustomAudience.Builder on every call, so no builder state is shared
 * between callers.
 */
package androidx.privacysandbox.ads.adservices.customaudience;

public abstract class CustomAudienceBuilders {

    public static android.adservices.customaudience.CustomAudience.Builder newBuilder() {
        return new android.adservices.customaudience.CustomAudience.Builder();
    }
}
