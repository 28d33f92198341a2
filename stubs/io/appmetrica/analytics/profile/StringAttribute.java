/* Stand-in for the AppMetrica SDK (not served): a custom string attribute of a user profile. */
package io.appmetrica.analytics.profile;

public class StringAttribute {
    private final String name;

    StringAttribute(String name) {
        this.name = name;
    }

    public UserProfileUpdate withValue(String value) {
        return new UserProfileUpdate(name, value);
    }
}
