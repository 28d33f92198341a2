/*
 * Splash ad contract: set app and unit ids, or the unit id alone, plus separate load and show
 * listeners and extra JSON info, then show in a ViewGroup with or without a token.
 */
package mediation.mintegral;

import android.view.ViewGroup;

import com.mbridge.msdk.out.MBSplashLoadWithCodeListener;
import com.mbridge.msdk.out.MBSplashShowListener;

import org.json.JSONObject;

public interface SplashAdapter {

    void release();

    void setIds(String appId, String adUnitId);

    void setUnitId(String adUnitId);

    void showInView(ViewGroup viewGroup, String token);

    void setShowListener(MBSplashShowListener mBSplashShowListener);

    void onDestroy();

    void setExtraInfo(JSONObject extraInfo);

    void show(ViewGroup viewGroup);

    void setLoadListener(MBSplashLoadWithCodeListener mBSplashListener);

}
