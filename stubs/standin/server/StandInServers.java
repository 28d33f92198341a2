/* Starts the stand-in servers of the outside services and points the app at them through its
   settings (system properties read where the code names its own address):
   champion.backend.url (BackendServer), champion.events.url (EventsServer),
   champion.geoip.url and champion.ipgeo.url (GeoIpServer), champion.breach.url (BreachServer),
   champion.media.url (MediaServer). Used by the tests and the start command. */
package standin.server;

import java.io.IOException;

public final class StandInServers {
    public final BackendServer backend = new BackendServer();
    public final EventsServer events = new EventsServer();
    public final GeoIpServer geoIp = new GeoIpServer();
    public final BreachServer breach = new BreachServer();
    public final MediaServer media = new MediaServer();

    private static StandInServers running;

    /** Starts them once (per class loader); later calls hand back the running ones. */
    public static synchronized StandInServers startAll() throws IOException {
        if (running != null) return running;
        StandInServers servers = new StandInServers();
        System.setProperty("champion.backend.url", servers.backend.start());
        System.setProperty("champion.events.url", servers.events.start());
        String geo = servers.geoIp.start();
        System.setProperty("champion.geoip.url", geo + "geoip/");
        System.setProperty("champion.ipgeo.url", geo + "ipgeo/");
        System.setProperty("champion.breach.url", servers.breach.start());
        System.setProperty("champion.media.url", servers.media.start());
        running = servers;
        return servers;
    }

    public void stopAll() {
        backend.stop();
        events.stop();
        geoIp.stop();
        breach.stop();
        media.stop();
    }
}
