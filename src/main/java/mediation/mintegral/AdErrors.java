/*
 * Wraps an error code and message in an AdError, tagged with one of two fixed domain strings that
 * mark where the error came from.
 */
package mediation.mintegral;

import com.google.android.gms.ads.AdError;

public abstract class AdErrors {
    public static AdError createMintegralError(int errorCode, String errorMessage) {
        return new AdError(errorCode, errorMessage, "com.google.ads.mediation.mintegral");
    }

    public static AdError createMbridgeError(int errorCode, String errorMessage) {
        return new AdError(errorCode, errorMessage, "com.mbridge.msdk");
    }
}
