/*
 * Interstitial ad contract with a listener, an ad type, a parameterless load, a load by app and
 * unit ids, and show.
 */
package mediation.mintegral;

import android.content.Context;

import com.mbridge.msdk.newinterstitial.out.NewInterstitialWithCodeListener;

public interface InterstitialController {

    void setListener(NewInterstitialWithCodeListener newInterstitialListener);

    void setAdType(int adType);

    void load();

    void show();

    void loadAd(Context context, String appId, String adUnitId);

}
