/*
 * Decides once whether a user counts as "b" (paid) or "w" traffic and stores that choice in
 * preferences and as an analytics user property. analyzeUserSource skips the work for users
 * already marked paid; otherwise it captures the referrer and then checks, in order, a stored
 * cnvId, the SIM country code, the network country and two remote IP-geolocation lookups. The
 * first match against the country lists ends the chain through setTraffic. The remote lookups are
 * Volley requests wrapped in Singles that emit "-" on any failure, with each lookup limited to 15
 * seconds. The class is a lazy singleton, and init must run before getInstance is used.
 */
package app.features;

import app.prefs.AppPrefs;
import app.prefs.UserPrefs;
import io.reactivex.Completable;
import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import io.reactivex.CompletableSource;
import app.analytics.TerraSdk;
import app.analytics.impl.ReferrerTracker;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSourceAnalyzer {

    private ReferrerTracker referrerTracker;
    private InterstitialCounter interstitialCounter;

    private static UserSourceAnalyzer instance;

    private UserSourceAnalyzer(ReferrerTracker referrerTracker, InterstitialCounter interstitialCounter) {
        this.referrerTracker = referrerTracker;
        this.interstitialCounter = interstitialCounter;
    }


    // Mobile country codes (MCC) of the countries checked in isRuCisCountry
    private boolean isBlockedCode(String mobileCode) {
        // Compared as exact strings, so the "-" returned when no SIM operator is present never
        // matches.
        return mobileCode.equals("400")
                || mobileCode.equals("283")
                || mobileCode.equals("257")
                || mobileCode.equals("401")
                || mobileCode.equals("437")
                || mobileCode.equals("259")
                || mobileCode.equals("250")
                || mobileCode.equals("434")
                || mobileCode.equals("436")
                || mobileCode.equals("438")
                || mobileCode.equals("289")
                || mobileCode.equals("255");
    }

    /**
     * Returns null until init has been called.
     */
    public static UserSourceAnalyzer getInstance() {
        return instance;
    }

    private CompletableSource resolveIpCountry(Context context, String country) {
        Log.e("ip_issue", "analyzeUserSource: isActualIpAllowed.flatMapCompletable");
        // A match from the first lookup settles the outcome; otherwise the second service's
        // countryCode field makes the final paid or not-paid decision in applyIpCountry.
        if (isRuCisCountry(country)) {
            setTraffic(context, true, country);
            return Completable.complete();
        } else {
            // get country code by remote requester
            Log.e("ip_issue", "analyzeUserSource: checkIpGeo");
            return fetchIpCountry(context, System.getProperty("champion.ipgeo.url", "https://api.techniknews.net/ipgeo/"), "countryCode")
                    .timeout(15L, TimeUnit.SECONDS)
                    .doOnSuccess(s -> applyIpCountry(context, s))
                    .ignoreElement();
        }
    }

    private static void emitCnvEmptyState(SingleEmitter<Boolean> emitter) {
        // A null cnvId counts as empty too, so the Single emits true for null and for "".
        emitter.onSuccess(TextUtils.isEmpty(TerraSdk.getInstance().getSourceStore().getCnvId()));
    }

    private static void requestCountryCode(Context context, String url, String code, SingleEmitter<String> emitter) {
        RequestQueue queue = Volley.newRequestQueue(context);
        Log.d("isActualIpRU: ip_issue", "Requesting URL " + url);
        // The queue serves this one request; its threads stop once it is answered.
        queue.add(new StringRequest(Request.Method.GET, url, response -> {
            queue.stop();
            onCountryResponse(code, emitter, response);
        }, error -> { queue.stop(); onCountryRequestError(emitter, error); }));
    }

    /**
     * Matches lowercase codes only, which is why every caller lowercases its input before
     * checking.
     */
    private boolean isRuCisCountry(String country) {
        return country.equals("az") || country.equals("am") ||
                country.equals("by") || country.equals("kz") ||
                country.equals("kg") || country.equals("md") ||
                country.equals("ru") || country.equals("uz") ||
                country.equals("tj") || country.equals("tm") ||
                country.equals("abkhazia") || country.equals("ua");
    }

    private CompletableSource handleCnvIdState(Context context, Boolean cnvIdIsEmpty) {
        Log.e("ip_issue", "referrerParser.flatMapCompletable: cnvIdEmpty = " + cnvIdIsEmpty);

        // The checks run from cheapest to costliest: a stored cnvId, then local telephony codes,
        // and only then network requests.
        if (cnvIdIsEmpty) {
            TerraSdk.getInstance().getEventSender().sendEvent("user_src_cnv_empty");
            final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String mobileCode = getMobileCountryCode(manager).toLowerCase();
            Log.e("ip_issue", "analyzeUserSource: mobileCode = " + mobileCode);
            String simCode = manager.getNetworkCountryIso().toLowerCase();
            Log.e("ip_issue", "analyzeUserSource: carrierCode = " + simCode);

            final Bundle codes = new Bundle();
            codes.putString("carrier", simCode);
            codes.putString("mobile", mobileCode);

            if (isBlockedCode(mobileCode)) {
                setTraffic(context, true, mobileCode);
                return Completable.complete();
            } else {
                // When neither local code matches, the first service's "country" value is passed
                // to resolveIpCountry; a timeout there ends the Completable with an error, and
                // setTraffic is not called.
                if (isRuCisCountry(simCode)) {
                    setTraffic(context, true, simCode);
                    return Completable.complete();
                } else {
                    // get country code by remote requester
                    return fetchIpCountry(context, System.getProperty("champion.geoip.url", "https://stats.example/geoip/"), "country")
                            .timeout(15L, TimeUnit.SECONDS)
                            .flatMapCompletable(country -> resolveIpCountry(context, country));
                }
            }
        } else {
            TerraSdk.getInstance().getEventSender().sendEvent("user_src_cnv_exists");
            // The literal "cnvId" is stored as the app country code in place of a real country.
            setTraffic(context, true, "cnvId");
            return Completable.complete();
        }
    }

    private Single<String> fetchIpCountry(Context context, String url, String code) {
        Log.d("ip_issue", "isActualIpRU()");

        // Each subscription sends a fresh request, because Single.create runs its body once for
        // every subscriber.
        return Single.create(emitter -> requestCountryCode(context, url, code, emitter));
    }

    private void applyIpCountry(Context context, String actualCountry) {
        Log.e("ip_issue", "analyzeUserSource: checkIpGeo.doOnSuccess");
        if (isRuCisCountry(actualCountry)) {
            setTraffic(context, true, actualCountry);
        } else {
            // Reached with "-" when the second lookup fails, so a failed request marks the user as
            // not paid.
            setTraffic(context, false, actualCountry);
        }
    }

    private static void onCountryRequestError(SingleEmitter<String> emitter, VolleyError error) {
        final Bundle bundle = new Bundle();
        if (error.getMessage() != null) {
            bundle.putString("message", error.getMessage().substring(0, Math.min(10, error.getMessage().length())));
        }
        if (!emitter.isDisposed()) {
            Log.d("ip_issue", "isActualIpRU: Requesting got error: " + error.getMessage());
            // The disposed check drops a reply that arrives after the 15-second timeout has
            // already ended the Single.
            emitter.onSuccess("-");
        }
    }

    private static void onCountryResponse(String code, SingleEmitter<String> emitter, String response) {
        Log.d("ip_issue", "isActualIpRU: Requesting got response: " + response);
        try {
            // getString throws JSONException both for a body that isn't JSON and for a missing
            // key, so either case emits "-".
            String actualCountryCode = new JSONObject(response).getString(code);
            actualCountryCode = actualCountryCode.toLowerCase();

            final Bundle bundle = new Bundle();
            bundle.putString("code", actualCountryCode);

            Log.d("ip_issue", "isActualIpRU: code = " + actualCountryCode);
            if (!emitter.isDisposed()) {
                emitter.onSuccess(actualCountryCode);
            }
        } catch (JSONException jsonException) {
            Log.d("ip_issue", "isActualIpRU: e = " + jsonException.getMessage());
            final Bundle bundle = new Bundle();
            if (jsonException.getMessage() != null) {
                bundle.putString("message", jsonException.getMessage().substring(0, Math.min(10, jsonException.getMessage().length())));
            }

            if (!emitter.isDisposed()) {
                Log.d("ip_issue", "isActualIpRU: Json parse error: " + jsonException);
                emitter.onSuccess("-");
            }
        }
    }

    private Single<Boolean> cnvEmptyState() {
        return Single.create(UserSourceAnalyzer::emitCnvEmptyState);
    }

    /**
     * Only the first call creates the instance; later calls and their arguments are ignored.
     */
    public static void init(ReferrerTracker referrerTracker, InterstitialCounter interstitialCounter) {
        if (instance == null) {
            instance = new UserSourceAnalyzer(referrerTracker, interstitialCounter);
        }
    }

    public Completable analyzeUserSource(Context context, String sTag) {
        Log.e("ip_issue", "analyzeUserSource, sTag = " + sTag);

        final Bundle bundle = new Bundle();
        bundle.putBoolean("is_paid", UserPrefs.getInstance().isPaid());

        // For an unpaid user, an error from referrer capture or from the cnvId read is replaced by
        // a fresh cnvId read, so the chain still reaches handleCnvIdState.
        if (UserPrefs.getInstance().isPaid()) {
            TerraSdk.getInstance().getEventSender().setUserProperty("flowType", "b");
            return Completable.complete();
        } else {
            // return referrer parser flow
            return referrerTracker.captureReferrer(sTag)
                    .andThen(cnvEmptyState()).onErrorResumeNext(cnvEmptyState())
                    .flatMapCompletable(cnvIdIsEmpty ->
                            handleCnvIdState(context, cnvIdIsEmpty));
        }
    }

    // The first three digits of the SIM operator are its mobile country code
    public String getMobileCountryCode(TelephonyManager manager) {
        String networkOperator = manager.getSimOperator();
        // An absent or empty operator gives "-"; otherwise the first three characters are taken,
        // so "12345" gives "123".
        if (networkOperator != null && !"".equals(networkOperator)) {
            return networkOperator.substring(0, 3);
        }
        return "-";
    }

    /**
     * Every decision path ends here, and it writes three places together: the user_flow event, the
     * stored country code and the paid flag with its matching flowType property.
     */
    public void setTraffic(Context context, boolean isPaid, String country) {
        Log.e("ip_issue", "setTraffic: isPaid = " + isPaid);
        final Bundle bundle = new Bundle();
        final String flowType = isPaid ? "b" : "w";
        bundle.putString("flow", flowType);
        bundle.putString("ip_code", country);
        TerraSdk.getInstance().getEventSender().logEvent("user_flow", bundle);
        AppPrefs.setAppCountryCode(context, country);

        UserPrefs.getInstance().setPaid(isPaid);
        TerraSdk.getInstance().getEventSender().setUserProperty("flowType",
                flowType);
    }
}
