/* Stand-in for the Mintegral SDK (not served): the splash show listener type. The project only names it
   in mediation.mintegral.SplashAdapter; nothing implements or calls it. */
package com.mbridge.msdk.out;

public interface MBSplashShowListener {
}
