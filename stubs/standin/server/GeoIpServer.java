/* Stand-in for the two IP-geolocation services UserSourceAnalyzer asks for the country of the
   device's address (settings "champion.geoip.url" and "champion.ipgeo.url"): geoip/ answers
   {"country":C}, ipgeo/ answers {"countryCode":C}, C being the country a test sets, or the
   setting "country" (-Dcountry=kz on the start command; default "us"). */
package standin.server;

import org.json.JSONObject;

public class GeoIpServer extends StandInServer {
    private String country = System.getProperty("country", "us");

    @Override
    protected void addHandlers() {
        handle("/geoip/", request -> ok(new JSONObject().put("country", getCountry()).toString()));
        handle("/ipgeo/", request -> ok(new JSONObject().put("countryCode", getCountry().toUpperCase()).toString()));
    }

    public synchronized void setCountry(String country) {
        this.country = country;
    }

    public synchronized String getCountry() {
        return country;
    }
}
