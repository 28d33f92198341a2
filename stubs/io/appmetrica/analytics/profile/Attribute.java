/* Stand-in for the AppMetrica SDK (not served): user profile attribute factory. */
package io.appmetrica.analytics.profile;

public class Attribute {
    public static StringAttribute customString(String name) {
        return new StringAttribute(name);
    }
}
