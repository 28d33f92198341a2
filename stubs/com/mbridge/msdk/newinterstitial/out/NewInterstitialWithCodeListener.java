/* Stand-in for the Mintegral SDK (not served): the interstitial listener type. The project only names it
   in its adapter interfaces (mediation.mintegral); nothing implements or calls it. */
package com.mbridge.msdk.newinterstitial.out;

public interface NewInterstitialWithCodeListener {
}
