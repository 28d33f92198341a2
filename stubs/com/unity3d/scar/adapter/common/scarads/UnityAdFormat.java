/* Stand-in for the Unity SCAR adapter (not served): the ad format a signal is collected for. The
   project names it only in gma.SignalCollector. */
package com.unity3d.scar.adapter.common.scarads;

public enum UnityAdFormat {
    BANNER, INTERSTITIAL, REWARDED
}
