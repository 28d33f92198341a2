/*
 * Loads the "nativedtlibrary" native library once, when the class is first initialised, and
 * exposes three string transforms implemented there.
 */
package com.lanbelix.sdk.business.api;

import android.content.Context;

public class NativeDtLibrary  {

    static {
        System.loadLibrary("nativedtlibrary");
    }

    public native String admobDecode(String str, Context context);

    public native String process(String s, int i, String salt);

    native String processLight(String s, int i, String salt);
}
