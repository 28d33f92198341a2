/* Stand-in for the AppMetrica SDK (not served): a user profile (attribute values), made by its builder. */
package io.appmetrica.analytics.profile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps only name-to-value strings, printed when the logging reportUserProfile stub reports this
 * profile.
 */
public class UserProfile {
    private final Map<String, String> attributes;

    private UserProfile(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return attributes.toString();
    }

    public static class Builder {
        private final Map<String, String> attributes = new LinkedHashMap<>();

        public Builder apply(UserProfileUpdate update) {
            attributes.put(update.name, update.value);
            return this;
        }

        public UserProfile build() {
            return new UserProfile(attributes);
        }
    }
}
