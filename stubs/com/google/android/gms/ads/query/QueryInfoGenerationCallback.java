/* Stand-in for Google Mobile Ads (not served): the callback of QueryInfo.generate. */
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
    public void onSuccess(QueryInfo queryInfo) {
    }

    public void onFailure(String error) {
    }
}
