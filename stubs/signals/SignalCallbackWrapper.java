/* Stand-in for the Unity SCAR adapter (not served): stores a ready signal and leaves the dispatch
   group, which a failure leaves too (gma.SignalCollector makes it). */
package signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

public class SignalCallbackWrapper implements QueryCallbackListener {
    private final DispatchGroup group;
    private final PreferenceStore store;

    public SignalCallbackWrapper(DispatchGroup group, PreferenceStore store) {
        this.group = group;
        this.store = store;
    }

    @Override
    public void onQueryReady(String adUnitId, String query, QueryInfo queryInfo) {
        store.put(adUnitId, query);
        group.leave();
    }

    @Override
    public void onFailure(String error) {
        group.leave();
    }
}
