/*
 * Holds the backend's app status: a ban flag and, when an update is offered, the icon URL, app
 * name, package to install and link URL. It implements Serializable, so it can be put in a Bundle
 * or Intent as a serializable extra.
 */
package com.lanbelix.sdk.business.api;

import java.io.Serializable;

public class AppStatus implements Serializable {
    public final boolean banned;

    public final String iconUrl;
    public final String appNameUpdate;
    public final String packageForInstall;
    public final String url;

    public AppStatus(boolean banned, String iconUrl, String appNameUpdate, String packageForInstall, String url) {
        this.banned = banned;
        this.iconUrl = iconUrl;
        this.appNameUpdate = appNameUpdate;
        this.packageForInstall = packageForInstall;
        this.url = url;
    }

    /**
     * Leaves all four update fields null, so a null url means the reply held no update info.
     */
    AppStatus(boolean banned) {
        this(banned, null, null, null, null);
    }
}
