package mediation.mintegral;

import android.content.Context;

import com.mbridge.msdk.newinterstitial.out.NewInterstitialWithCodeListener;

import org.json.JSONObject;

/**
 * Interstitial contract: loading goes either through a bid string or app and unit IDs.
 */
public interface InterstitialAdapter {

    void setListener(NewInterstitialWithCodeListener newInterstitialListener);

    void setAdType(int i);

    void loadFromBid(String str);

    void show();

    void setExtraInfo(JSONObject obj);

    void loadAd(Context context, String appId, String adUnitIds);

}
