/* Stand-in for the Unity SCAR adapter (not served): makes the Google Mobile Ads request a signal
   query is built with. The project names it only in gma.SignalCollector. */
package adrequest;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {
    public AdRequest createRequest() {
        return new AdRequest.Builder().build();
    }
}
