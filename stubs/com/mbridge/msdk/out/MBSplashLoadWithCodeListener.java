/* Stand-in for the Mintegral SDK (not served): the splash load listener type. The project only names it
   in mediation.mintegral.SplashAdapter; nothing implements or calls it. */
package com.mbridge.msdk.out;

public interface MBSplashLoadWithCodeListener {
}
