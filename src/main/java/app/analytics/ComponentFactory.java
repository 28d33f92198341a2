package app.analytics;

import app.analytics.impl.ReferrerTracker;
import app.prefs.SdkPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The components TerraSdk.initialize starts with the application. AdManager and BillingManager are
 * Initializables too, but they need an Activity, so MainActivity creates them.
 */
public class ComponentFactory {

    public static List<Initializable> createComponents(SdkPrefs dataStore, ReferrerTracker referrerTracker) {
        List<Initializable> components = new ArrayList<>();
        components.add(referrerTracker);
        return components;
    }
}
