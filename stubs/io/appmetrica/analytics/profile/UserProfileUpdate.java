/* Stand-in for the AppMetrica SDK (not served): one attribute change of a user profile. */
package io.appmetrica.analytics.profile;

public class UserProfileUpdate {
    final String name;
    final String value;

    UserProfileUpdate(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
