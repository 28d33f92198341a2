/* Stand-in for the Unity SCAR adapter (not served): the base of signal collectors, naming the ad
   unit of each format and leaving the query to the subclass (gma.SignalCollector extends it). */
package signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.DispatchGroup;

import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

public abstract class BaseSignalCollector {
    public String getAdUnitId(UnityAdFormat adType) {
        return adType.name();
    }

    public abstract void generateQueryInfo(Context context, String adUnitId, UnityAdFormat adType,
                                           DispatchGroup signalCallback, PreferenceStore store);
}
