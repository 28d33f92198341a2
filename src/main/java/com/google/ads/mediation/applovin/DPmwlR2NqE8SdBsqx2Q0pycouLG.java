package com.google.ads.mediation.applovin;

import com.applovin.sdk.AppLovinSdkUtils;

/** 
 * This class allows us to execute code on the main thread.
 */
public class DPmwlR2NqE8SdBsqx2Q0pycouLG
{
    /**
     * Executes the given runnable on the main thread.
     * @param runnable the runnable to execute
     */
    public void IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4(Runnable runnable)
    {
        // The AppLovin SDK handles the thread switch, so the runnable may not have run when this
        // returns.
        AppLovinSdkUtils.runOnUiThread(runnable);
    }
}
