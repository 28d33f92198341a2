package com.google.ads.mediation.applovin;

import com.applovin.sdk.AppLovinSdkUtils;

/** 
 * This class allows us to execute code on the main thread.
 */
public class AppLovinSdkUtilsWrapper
{
    /**
     * Executes the given runnable on the main thread.
     * @param runnable the runnable to execute
     */
    public void runOnUiThread(Runnable runnable)
    {
        // The AppLovin SDK handles the thread switch, so the runnable may not have run when this
        // returns.
        AppLovinSdkUtils.runOnUiThread(runnable);
    }
}
