/* Stand-in for the Unity SCAR adapter (not served): told when a signal query is ready or failed
   (gma.QueryInfoCallback calls it). */
package signals;

import com.google.android.gms.ads.query.QueryInfo;

public interface QueryCallbackListener {
    void onQueryReady(String adUnitId, String query, QueryInfo queryInfo);

    void onFailure(String error);
}
