/* Stand-in for the native library "nativedtlibrary" behind NativeDtLibrary (not available here).
   robolectric.properties instruments NativeDtLibrary, so Robolectric turns its System.loadLibrary into
   a no-op and routes its native methods here; each decodes and encodes nothing and hands its input
   back. */
package com.lanbelix.sdk.business.api;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeDtLibrary.class)
public class ShadowNativeDtLibrary {

    @Implementation
    protected String admobDecode(String str, Context context) {
        return str;
    }

    @Implementation
    protected String process(String s, int i, String salt) {
        return s;
    }

    @Implementation
    protected String processLight(String s, int i, String salt) {
        return s;
    }
}
