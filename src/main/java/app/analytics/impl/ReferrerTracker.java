/*
 * Captures the install referrer and turns its query-style parameters into stored attribution data,
 * analytics user properties and a device postback. captureReferrer builds a Completable whose
 * subscription calls startReferrerConnection. That either completes at once from a persisted
 * captured flag, or connects the InstallReferrerClient, whose ReferrerStateListener reports
 * through ReferrerStartCallback into fetchInstallReferrer and then parseReferrer. Two preference
 * flags persist across launches, one for a successful capture and one for a successful postback. A
 * ReferrerSuccessListener is told about a completed capture whether it is registered before or
 * after the capture.
 */
package app.analytics.impl;

import app.analytics.Initializable;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.lanbelix.sdk.business.api.ApiClient;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ReferrerTracker implements Initializable {

    private final EventBroadcaster analytics;
    private final SharedPreferences prefs;
    private final InstallReferrerClient referrerClient;
    private final SourceStore sourceStore;
    private final ApiClient postbackSender;

    /**
     * Held in memory only; after a restart, setSuccessListener relies on the persisted captured
     * flag instead.
     */
    private boolean successSent;
    private ReferrerSuccessListener successListener;

    public ReferrerTracker(Context context, EventBroadcaster broadcaster, ApiClient client, SourceStore store) {
        super();
        analytics = broadcaster;
        postbackSender = client;
        sourceStore = store;

        // Holds install_details_has_been_captured and referrer_has_been_sent, which outlive the
        // process and stop repeat captures and postbacks.
        prefs = context.getSharedPreferences("ReferrerPrefs", Context.MODE_PRIVATE);

        // Built once; every capture that is not already cached calls startConnection on this same
        // client.
        referrerClient = InstallReferrerClient.newBuilder(context).build();
    }

    // Получить Referrer через InstallReferrerClient
    private void fetchInstallReferrer(CompletableEmitter emitter, String appsFlyerId) {
        // Stays null when the client is not ready or the remote call throws; parseReferrer's
        // emptiness check then turns that into a failed capture.
        String referrer = null;
        if (referrerClient.isReady()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_ready" , referrerClient.isReady());
                analytics.sendEvent("referrer client is ready: " + referrerClient.isReady());
                ReferrerDetails response = referrerClient.getInstallReferrer();
                referrer = response.getInstallReferrer();
            } catch (RemoteException e) {
                Bundle bundle = new Bundle();
                bundle.putString("error", e.getMessage());
                analytics.logEvent("referrer_remote_exception", bundle);
            }
        } else {
            analytics.sendEvent("referrer_isnt_ready");
        }

        // Decoding happens before splitting, so an encoded value such as "src%3Dads%26cnv_id%3D7"
        // becomes "src=ads&cnv_id=7" and the '&' and '=' splits can find its pairs.
        String decodedReferrer = Uri.decode(referrer);
        Boolean result = parseReferrer(decodedReferrer, appsFlyerId);
        // On success, the captured flag is saved before completing, so later captureReferrer calls
        // complete without reconnecting. On failure, the flag stays unset, so the next capture
        // tries again.
        if (result) {
            prefs.edit().putBoolean("install_details_has_been_captured", true).apply();
            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        } else {
            // Checking for disposal keeps a late error on a cancelled subscription from reaching
            // RxJava's handler for undeliverable errors.
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("parsing was failed"));
            }
        }
    }

    // Доступ к fetchInstallReferrer для ReferrerStartCallback
    static void runFetch(ReferrerTracker tracker, CompletableEmitter emitter, String appsFlyerId) {
        // This is a package-private static entry point, so ReferrerStartCallback, a separate
        // class, can reach the private fetch method.
        tracker.fetchInstallReferrer(emitter, appsFlyerId);
    }

    private void onPostbackSucceeded() {
        analytics.sendEvent("postback_succeeded");
        // Only a successful postback records the sent flag. A failed one just logs, so
        // needsPostback keeps returning true while a cnv_id is stored.
        markReferrerSent();
    }

    private void onPostbackFailed() {
        analytics.sendEvent("postback_failed");
    }

    /**
     * Once this is set, parseReferrer skips the postback and needsPostback returns false; nothing
     * in this class clears the flag again.
     */
    public void markReferrerSent() {
        prefs.edit()
                .putBoolean("referrer_has_been_sent", true)
                .apply();
    }

    // Асинхронно принять Referrer
    public Completable captureReferrer(final String appsFlyerId) {
        // The connection is started on the main-thread scheduler and downstream work is observed
        // on the background one. notifySuccess runs only when the capture completes.
        return Completable
                .create(emitter -> startReferrerConnection(appsFlyerId, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .doOnComplete(this::notifySuccess);
    }

    // Регистрируем слушатель; если данные уже получены, сразу вызываем его
    public void setSuccessListener(ReferrerSuccessListener listener) {
        successListener = listener;
        // An in-session completion or the persisted flag triggers an immediate call, so a late
        // listener still hears about the capture. Only one listener is kept, and a new one
        // replaces the old.
        if (successSent || prefs.getBoolean("install_details_has_been_captured", false)) {
            successSent = true;
            listener.onSuccess();
        }
    }

    /**
     * Runs from doOnComplete, which follows observeOn, so it runs on the io scheduler, including
     * on the cached-completion path.
     */
    private void notifySuccess() {
        if (successListener != null)
            successListener.onSuccess();
        successSent = true;
    }

    // Постбэк ещё не отправлялся, а cnv_id уже сохранён?
    public boolean needsPostback() {
        // For example, with cnv_id "7" stored and a failed postback this returns true; after
        // onPostbackSucceeded it returns false.
        return !prefs.getBoolean("referrer_has_been_sent", false)
                && sourceStore.getCnvId() != null;
    }

    private void startReferrerConnection(String appsFlyerId, CompletableEmitter emitter) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("captured", prefs.getBoolean("install_details_has_been_captured", false));

        // Checked at subscribe time, so a capture saved by an earlier launch completes without
        // contacting the referrer service.
        if (prefs.getBoolean("install_details_has_been_captured", false)) {
            // Уже получен ранее
            emitter.onComplete();
        } else {
            ReferrerStartCallback startCallback = new ReferrerStartCallback(this, emitter, appsFlyerId);
            // Setup is reported asynchronously, and the emitter stays pending until
            // ReferrerStartCallback completes it or errors it.
            referrerClient.startConnection(new ReferrerStateListener(analytics, startCallback));
            // RxJava runs this cancellable when the emitter completes, errors or is disposed, so
            // the connection is ended in each case.
            emitter.setCancellable(referrerClient::endConnection);
        }
    }

    /**
     * Lets ReferrerStateListener report a connection outcome without handling emitters;
     * ReferrerStartCallback is the implementation used here.
     */
    interface ReferrerConnectionCallback {
        void onError();
        void onSuccess();
    }

    /**
     * Reads the raw map's entries as strings; the only callers pass the parsed Map<String,
     * String>.
     */
    private Bundle toBundle(Map map) {
        Bundle bundle = new Bundle();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    /**
     * Stores the decoded referrer even when it is empty, and fails only on null or empty input.
     * Any non-empty string succeeds, even one with no recognized keys.
     */
    private Boolean parseReferrer(String referrerString, String appsFlyerId) {
        sourceStore.setReferrerUrl(referrerString);

        Bundle bundle = new Bundle();
        bundle.putString("url", referrerString);

        if (TextUtils.isEmpty(referrerString))
            return false;

        Map<String, String> params = new HashMap<>();

        // Разбиваем URL реферрера на пары ключей и значений

        String[] paramPairs = referrerString.split("&");
        // Tracing "src=ads&flag&x=a=b" gives src=ads and x="a=b". "flag" has no '=' and is
        // dropped, the split limit of 2 keeps any later '=' in the value, and a repeated key keeps
        // its last value.
        for (String paramPair : paramPairs) {
            String[] keyValue = paramPair.split("=", 2);
            if (keyValue.length == 2) {
                params.put(keyValue[0], keyValue[1]);
            }
        }
        analytics.logEvent("install_event_mine", toBundle(params));
        sourceStore.saveParams(params);

        // Each recognized key is both persisted through SourceStore and mirrored as an analytics
        // user property of the same name.
        if (params.containsKey("src")) {
            sourceStore.setSource(params.get("src"));
            analytics.setUserProperty("source_user", params.get("src"));
        }

        if (params.containsKey("country")) {
            sourceStore.setCountry(params.get("country"));
            analytics.setUserProperty("country", params.get("country"));
        }

        if (params.containsKey("zone_id")) {
            sourceStore.setZoneId(params.get("zone_id"));
            analytics.setUserProperty("zone_id", params.get("zone_id"));
        }

        if (params.containsKey("cnv_id")) {
            sourceStore.setCnvId(params.get("cnv_id"));
            analytics.setUserProperty("cnv_id", params.get("cnv_id"));

        }

        if (params.containsKey("srv_id")) {
            sourceStore.setSrvId(params.get("srv_id"));
            analytics.setUserProperty("srv_id", params.get("srv_id"));
        }

        if (params.containsKey("sen")) {
            sourceStore.setSenId(params.get("sen"));
            analytics.setUserProperty("sen", params.get("sen"));

        }

        // If the postback is already recorded as sent, capture succeeds without sending. Otherwise
        // the send reports back through callbacks and the capture succeeds whatever its outcome.
        // Once the captured flag is saved, this method is not reached again, so a failed postback
        // is not retried from here.
        if (params.containsKey("cnv_id")) {
            if (prefs.getBoolean("referrer_has_been_sent", false)) {
                return true;
            }
            analytics.sendEvent("postback_should_be_sent");

            // srv_id is passed as null when the referrer lacks it; the full parameter set travels
            // as a Bundle.
            postbackSender.sendDeviceStat(
                    params.get("cnv_id"),
                    params.get("srv_id"),
                    "event1",
                    null,
                    toBundle(params),
                    this::onPostbackSucceeded,
                    this::onPostbackFailed);
        }
        return true;
    }

    // Слушатель подключения к InstallReferrer, передаёт результат в callback

    private static class ReferrerStateListener implements InstallReferrerStateListener {

        private final EventBroadcaster analytics;
        private final ReferrerConnectionCallback callback;

        ReferrerStateListener(EventBroadcaster broadcaster, ReferrerConnectionCallback callback) {
            this.analytics = broadcaster;
            this.callback = callback;
        }

        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            Bundle bundle = new Bundle();
            // Only OK leads on to fetching the referrer. The three named failures log
            // referrer_connect_failed with a reason, and any other code fails without logging.
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    analytics.sendEvent("referrer_connected");
                    callback.onSuccess();
                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    bundle.putString("error", "feature_not_supported");
                    analytics.logEvent("referrer_connect_failed", bundle);
                    callback.onError();
                    break;
                case InstallReferrerClient.InstallReferrerResponse.PERMISSION_ERROR:
                    bundle.putString("error", "permission_error");
                    analytics.logEvent("referrer_connect_failed", bundle);
                    callback.onError();
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    bundle.putString("error", "service_unavailable");
                    analytics.logEvent("referrer_connect_failed", bundle);
                    callback.onError();
                    break;
                default:
                    callback.onError();
            }
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            // nothing
        }
    }

    public interface ReferrerSuccessListener {
        void onSuccess();
    }

    @Override
    public void init() {
        // nothing
    }
}
