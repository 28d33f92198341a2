/*
 * Produces an ad query signal for a Unity ad format. collectSignals resolves the format's ad unit
 * id and calls generateQueryInfo. That method builds an AdRequest from the injected factory, maps
 * the format to a Google AdFormat and starts QueryInfo.generate. The result arrives later on
 * QueryInfoCallback, whose listener is a SignalCallbackWrapper holding the DispatchGroup and
 * PreferenceStore, so neither method returns the signal directly.
 */
package gma;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

import signals.BaseSignalCollector;
import signals.PreferenceStore;
import signals.SignalCallbackWrapper;
import signals.SignalSource;

import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

public class SignalCollector extends BaseSignalCollector implements SignalSource {
    private adrequest.AdRequestFactory requestFactory;
    public SignalCollector(adrequest.AdRequestFactory factory) {
        this.requestFactory = factory;
    }

    @Override
    public void collectSignals(Context context, UnityAdFormat adType,
                               DispatchGroup signalCallback,
                               PreferenceStore store) {
        // The ad unit id for the type is passed in as adUnitId and travels with the query result.
        generateQueryInfo(context, getAdUnitId(adType), adType, signalCallback, store);
    }

    /**
     * Only banner, interstitial and rewarded have a direct mapping; every other format becomes
     * UNKNOWN.
     */
    public AdFormat toAdFormat(UnityAdFormat adType) {
        switch (adType) {
            case BANNER:
                return AdFormat.BANNER;
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.UNKNOWN;
        }
    }

    @Override
    public void generateQueryInfo(Context context, String adUnitId, UnityAdFormat adType,
                                  DispatchGroup signalCallback,
                                  PreferenceStore store) {
        // The factory is asked for a new request on each call rather than reusing one.
        AdRequest request = requestFactory.createRequest();

        QueryInfoCallback queryCallback =
                new QueryInfoCallback(
                        adUnitId,
                        new SignalCallbackWrapper(signalCallback, store)
                );
        QueryInfo.generate(context, toAdFormat(adType), request, queryCallback);
    }
}
