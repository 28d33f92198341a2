/*
 * Interstitial ad contract with a code-reporting listener, an ad type and extra JSON info, loaded
 * either by app and unit ids or from a bid token, and shown.
 */
package mediation.mintegral;

import android.content.Context;

import com.mbridge.msdk.newinterstitial.out.NewInterstitialWithCodeListener;

import org.json.JSONObject;

public interface InterstitialAdapter {

    void setListener(NewInterstitialWithCodeListener newInterstitialListener);

    void setAdType(int adType);

    void loadFromBid(String bidToken);

    void show();

    void setExtraInfo(JSONObject extraInfo);

    void loadAd(Context context, String appId, String adUnitId);

}
