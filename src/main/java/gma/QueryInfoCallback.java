/*
 * Adapts the Google Mobile Ads query-info callback to a QueryCallbackListener, forwarding failures
 * unchanged and tagging each successful query with the ad unit id fixed at construction.
 */
package gma;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.QueryCallbackListener;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private String adUnitId;
    private QueryCallbackListener listener;

    public QueryInfoCallback(String adUnitId, QueryCallbackListener listener) {
        this.adUnitId = adUnitId;
        // The listener must be non-null, because both callbacks call it without a check.
        this.listener = listener;
    }

    @Override
    public void onFailure(String error) {
        listener.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        listener.onQueryReady(adUnitId, queryInfo.getQuery(), queryInfo);
    }
}
