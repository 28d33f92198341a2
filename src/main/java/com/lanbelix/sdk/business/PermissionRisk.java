/*
 * Maps granted Android permission strings to ScanAppInfo.Permission feature categories and turns a
 * category count into a threat level. Each category has a fixed list of permission names in
 * featurePermissions. featuresForPermissions tests the eight categories in allFeatures order and
 * keeps each one that has at least one granted permission. AppScanner passes the size of that list
 * to levelForCount.
 */
package com.lanbelix.sdk.business;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class PermissionRisk {
  private static final List smsPermissions = Arrays.asList("android.permission.SEND_SMS",
      "android.permission.READ_SMS",
      "android.permission.RECEIVE_SMS");
  private static final List callPermissions = Collections.singletonList("android.permission.CALL_PHONE");
  private static final List bluetoothPermissions = Arrays.asList("android.permission.BLUETOOTH",
      "android.permission.BLUETOOTH_ADMIN");
  private static final List contactsPermissions = Arrays.asList("android.permission.WRITE_CONTACTS",
      "android.permission.READ_CONTACTS");
  private static final List settingsPermissions = Arrays.asList("android.permission.WRITE_SETTINGS",
      "android.permission.ADD_SYSTEM_SERVICE",
      "android.permission.WRITE_SECURE_SETTINGS");
  private static final List cameraPermissions = Collections.singletonList("android.permission.CAMERA");
  private static final List locationPermissions = Arrays.asList("android.permission.ACCESS_FINE_LOCATION",
      "android.permission.ACCESS_COARSE_LOCATION");
  private static final List audioPermissions = Collections.singletonList("android.permission.RECORD_AUDIO");
  /**
   * Fixes the order of categories in featuresForPermissions' output, independent of HashMap
   * iteration order.
   */
  private static final List allFeatures = Arrays.asList(
      ScanAppInfo.Permission.CAMERA,
      ScanAppInfo.Permission.CALL,
      ScanAppInfo.Permission.BLUETOOTH,
      ScanAppInfo.Permission.CONTACTS,
      ScanAppInfo.Permission.SMS,
      ScanAppInfo.Permission.SETTINGS,
      ScanAppInfo.Permission.LOCATION,
      ScanAppInfo.Permission.RECORD_AUDIO);
  /**
   * Filled once in the static block below, with a permission list for every entry of allFeatures.
   */
  private static final Map featurePermissions;

  static {
    featurePermissions = new HashMap<>();
    featurePermissions.put(ScanAppInfo.Permission.SMS, smsPermissions);
    featurePermissions.put(ScanAppInfo.Permission.CALL, callPermissions);
    featurePermissions.put(ScanAppInfo.Permission.BLUETOOTH, bluetoothPermissions);
    featurePermissions.put(ScanAppInfo.Permission.CONTACTS, contactsPermissions);
    featurePermissions.put(ScanAppInfo.Permission.CAMERA, cameraPermissions);
    featurePermissions.put(ScanAppInfo.Permission.SETTINGS, settingsPermissions);
    featurePermissions.put(ScanAppInfo.Permission.LOCATION, locationPermissions);
    featurePermissions.put(ScanAppInfo.Permission.RECORD_AUDIO, audioPermissions);
  }

  private static boolean anyPermissionHeld(List permissions, List grantedPermissions) {
    // A category with no permission list counts as not held.
    if (permissions == null)
      return false;

    for (String permission: (List<String>) permissions) {
      if (grantedPermissions.contains(permission)) {
        return true;
      }
    }

    return false;
  }

  static ScanAppInfo.ThreatLevel levelForCount(int count) {
    // Example: 0 to 2 categories give LOW, 3 or 4 give MEDIUM, and 5 to 8 give HIGH.
    if (count <= 2) {
      return ScanAppInfo.ThreatLevel.LOW;
    } else if (count <= 4) {
      return ScanAppInfo.ThreatLevel.MEDIUM;
    } else {
      return ScanAppInfo.ThreatLevel.HIGH;
    }
  }

  static List featuresForPermissions(List permissions) {
    List features = new ArrayList<>();

    for (ScanAppInfo.Permission item: (List<ScanAppInfo.Permission>) allFeatures) {
      // Example: granted CAMERA and READ_SMS yield [CAMERA, SMS], which is two categories, and
      // levelForCount rates that LOW.
      if (anyPermissionHeld((List) featurePermissions.get(item), permissions)) {
        features.add(item);
      }
    }

    return features;
  }
}
