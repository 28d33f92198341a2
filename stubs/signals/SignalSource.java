/* Stand-in for the Unity SCAR adapter (not served): collects the signal of one ad format into the
   store (gma.SignalCollector implements it). */
package signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.DispatchGroup;

import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

public interface SignalSource {
    void collectSignals(Context context, UnityAdFormat adType, DispatchGroup signalCallback, PreferenceStore store);
}
