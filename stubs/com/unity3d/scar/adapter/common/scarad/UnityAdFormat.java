/* Stand-in for the Unity SCAR adapter (not served): the ad format a signal is collected for. The
   project names it (as adtype.AdType2) only in gma.SignalCollector. */
package adtype;

public enum AdType2 {
    BANNER, INTERSTITIAL, REWARDED
}
