/*
 * Abstract callback that takes a Uri, a raw Map and a JSONObject.
 */
package app.callback;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

public abstract class UriHandler {

    public abstract void handleUri(Uri uri, Map map, JSONObject jsonObject);
}
