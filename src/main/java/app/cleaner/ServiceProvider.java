package app.cleaner;

import android.content.Context;

import app.prefs.SdkPrefs;

import com.lanbelix.sdk.business.AppScanner;

/**
 * Holds the app's cleaning engines, one of each per process (TerraSdk.getServiceProvider()): the
 * installed-apps scanner, junk, DA protection, memory boost, energy saving, CPU cooling and the
 * breach-check client.
 */
public class ServiceProvider {

    private final AppScanner appScanner;
    private final JunkManager junkManager;
    private final DaEventSource daSource;
    private final BoostEventSource boostSource;
    private final EnergyManager energyManager;
    private final CoolEventSource coolSource;

    public ServiceProvider(Context context, SdkPrefs dataStore) {
        appScanner = new AppScanner(context);
        junkManager = new JunkManager(context);
        daSource = new DaEventSource(context);
        boostSource = new BoostEventSource(context);
        energyManager = new EnergyManager(context);
        coolSource = new CoolEventSource(context);
    }

    public AppScanner getAppScanner() {
        return appScanner;
    }

    public JunkManager getJunkManager() {
        return junkManager;
    }

    public DaEventSource getDaSource() {
        return daSource;
    }

    public BoostEventSource getBoostSource() {
        return boostSource;
    }

    public EnergyManager getEnergyManager() {
        return energyManager;
    }

    public CoolEventSource getCoolSource() {
        return coolSource;
    }

    private final BreachApiClient breachApi = new BreachApiClient();

    /** The breach-check service's client (the security check's email lookup). */
    public BreachApiClient getBreachApi() {
        return breachApi;
    }

    /** Counts one email check of the security screen. */
    public void sendCheckEvent() {
        app.analytics.TerraSdk.getInstance().getEventSender().sendEvent("security_check");
    }
}
