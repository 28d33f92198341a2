/*
 * Scans installed apps for the permissions they have been granted, rates each app's risk, and
 * keeps a list of trusted package names that later scans skip. scanApps drops this app, system
 * apps and trusted apps. It maps each remaining app's granted permissions to feature categories
 * through PermissionRisk, sorts the results, and stores the app count and the count of
 * multiple-threat apps in SharedPreferences. scanAppsAsync wraps the scan in a Single and, on
 * success, keeps the list in scanResults. trustApp then consults that list to decide whether to
 * lower the stored count.
 */
package com.lanbelix.sdk.business;

import io.reactivex.Single;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AppScanner {
  private final Context context;
  /**
   * Package names the user trusted; loaded once in the constructor and written back as a whole set
   * on each change.
   */
  private final List trustedApps;
  private final SharedPreferences prefs;
  /**
   * Holds the result of the last successful scanAppsAsync; calling scanApps directly leaves it
   * unchanged, so it stays empty until then.
   */
  public List<ScanAppInfo> scanResults = new ArrayList<>();

  public AppScanner(Context context) {
    this.context = context;
    this.prefs = context.getSharedPreferences("SecurityScanPrefs", Context.MODE_PRIVATE);
    this.trustedApps = loadTrustedApps();
  }

  private void setScanResults(List scanResults) {
    this.scanResults = scanResults;
  }

  static private int compareByPermissionCount(ScanAppInfo lhs, ScanAppInfo rhs) {
    // Orders by descending threat count: an app with 5 threats sorts before one with 2, because 2
    // - 5 is negative.
    return rhs.getThreats().size() - lhs.getThreats().size();
  }

  // Persistence methods
  private List loadTrustedApps() {
    // Copied into a new list because the set returned by getStringSet must not be modified.
    return new ArrayList<>(prefs.getStringSet("trusted_apps", new HashSet<>()));
  }

  private void saveTrustedApps() {
    prefs.edit().putStringSet("trusted_apps", new HashSet<>(trustedApps)).apply();
  }

  private List getGrantedPermissions(String[] permissions, int[] permissionFlags) {
    if (permissions == null || permissionFlags == null) {
      return new ArrayList<>();
    }

    List granted = new ArrayList<>();

    // Walks only the shorter of the two arrays, so a length mismatch cannot index past either.
    for (int i = 0; i < Math.min(permissions.length, permissionFlags.length); i++) {
      // A permission counts only when its flag has the granted bit set; permissions that were only
      // requested are dropped.
      if ((permissionFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
        granted.add(permissions[i]);
      }
    }

    return granted;
  }

  public Single<List<ScanAppInfo>> scanAppsAsync() {
    return Single.fromCallable(this::scanApps)
        .doOnSuccess(this::setScanResults);
  }

  public int getScannedAppsCount() {
    return prefs.getInt("scanned_apps_count", 0);
  }

  public List<ScanAppInfo> scanApps() {
    PackageManager pm = context.getPackageManager();
    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

    if (packages == null)
      return Collections.emptyList();

    String myPackageName = context.getApplicationContext().getPackageName();
    List results = new ArrayList<>();
    int scannedThreats = 0;

    for (ApplicationInfo appInfo : packages) {
      // Skip this app, system apps and trusted apps
      if (appInfo.packageName.equals(myPackageName)
          || ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
          || trustedApps.contains(appInfo.packageName)) {
        continue;
      }

      String appName = appInfo.loadLabel(pm).toString();
      Drawable icon = appInfo.loadIcon(pm);

      try {
        PackageInfo packageDetailedInfo = pm.getPackageInfo(appInfo.packageName,
            PackageManager.GET_PERMISSIONS);

        List permissions = getGrantedPermissions(
            packageDetailedInfo.requestedPermissions,
            packageDetailedInfo.requestedPermissionsFlags);

        List permissionCategories = PermissionRisk.featuresForPermissions(permissions);
        ScanAppInfo.ThreatLevel level = PermissionRisk.levelForCount(permissionCategories.size());

        ScanAppInfo scanInfo = new ScanAppInfo(
            appName,
            icon,
            appInfo.packageName,
            level,
            permissions,
            permissionCategories);

        // These apps feed scanned_threads_count, the value that getHighRiskCount and trustApp read
        // back.
        if (scanInfo.getHasMultipleThreats()) {
          scannedThreats++;
        }

        results.add(scanInfo);
      } catch (Exception e) {
        // Skip apps whose package info can't be read
        continue;
      }
    }

    Collections.sort(results, AppScanner::compareByPermissionCount);
    // Counts cover only apps that passed the filters and whose package info was read without
    // error; apply writes them asynchronously.
    prefs.edit().putInt("scanned_apps_count", results.size()).putInt("scanned_threads_count", scannedThreats).apply();
    return results;
  }

  public int getHighRiskCount() {
    return prefs.getInt("scanned_threads_count", 0);
  }

  public boolean hasRiskCount() {
    // The -1 default applies only when the key is absent, so this is false before any scan, after
    // resetCounters, and after trustApp removes the key.
    return prefs.getInt("scanned_threads_count", -1) != -1;
  }

  public void trustApp(String appId) {
    // Update trusted apps
    if (trustedApps.contains(appId)) {
      return;
    }

    // Later scans skip the app, but the current scanResults list keeps it.
    trustedApps.add(appId);
    saveTrustedApps();
    // Only an app the last scan counted as high-risk lowers the high-risk count.
    boolean highRisk = false;
    for (ScanAppInfo app : scanResults) {
      highRisk |= app.getPackageName().equals(appId) && app.getHasMultipleThreats();
    }
    if (!highRisk) {
      return;
    }
    // Example: a stored count of 1 becomes 0, so the key is removed and hasRiskCount turns false;
    // a count of 3 becomes 2 and is stored.
    int risk = getHighRiskCount() - 1;
    if (risk <= 0) {
      prefs.edit().remove("scanned_threads_count").apply();
    } else {
      prefs.edit().putInt("scanned_threads_count", risk).apply();
    }
  }

  /**
   * Forgets the counts of the last scan once the apps manager is done, so hasRiskCount is false
   * until the next scan.
   */
  public void resetCounters() {
    prefs.edit().remove("scanned_apps_count").remove("scanned_threads_count").apply();
  }
}
