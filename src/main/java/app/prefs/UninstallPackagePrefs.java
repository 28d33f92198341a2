/*
 * Keeps a list of package names as a JSON array in private preferences, plus one separate asked
 * package name. Each list change reads the full list, edits it in memory and writes it back with a
 * synchronous commit.
 */
package app.prefs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class UninstallPackagePrefs {
    /**
     * Nothing checks for duplicates. Adding the same name twice stores it twice. One
     * removeUninstallPackage call then leaves a copy, so hasUninstallPackage stays true.
     */
    public static void addUninstallPackage(Context context, String packageName) {
        List uninstallPackages = getUninstallPackages(context);
        uninstallPackages.add(packageName);
        context.getSharedPreferences("uninstall_packages_pref", Context.MODE_PRIVATE).edit().putString("app_uninstall_packages", new JSONArray(uninstallPackages).toString()).commit();
    }

    /**
     * Writes an empty array; the asked package is not touched.
     */
    public static void clearUninstallPackages(Context context) {
        List uninstallPackages = getUninstallPackages(context);
        uninstallPackages.clear();
        context.getSharedPreferences("uninstall_packages_pref", Context.MODE_PRIVATE).edit().putString("app_uninstall_packages", new JSONArray(uninstallPackages).toString()).commit();
    }

    /**
     * Returns an empty string when none was set.
     */
    public static String getAskedPackage(Context context) {
        return context.getSharedPreferences("uninstall_packages_pref", Context.MODE_PRIVATE).getString("app_uninstall_asked_package", "");
    }

    public static boolean hasUninstallPackage(Context context, String packageName) {
        return getUninstallPackages(context).contains(packageName);
    }

    /**
     * List.remove(Object) drops only the first equal entry; a name not in the list leaves it
     * unchanged, but the list is still written.
     */
    public static void removeUninstallPackage(Context context, String packageName) {
        List uninstallPackages = getUninstallPackages(context);
        uninstallPackages.remove(packageName);
        context.getSharedPreferences("uninstall_packages_pref", Context.MODE_PRIVATE).edit().putString("app_uninstall_packages", new JSONArray(uninstallPackages).toString()).commit();
    }

    public static void setAskedPackage(Context context, String packageName) {
        context.getSharedPreferences("uninstall_packages_pref", Context.MODE_PRIVATE).edit().putString("app_uninstall_asked_package", packageName).commit();
    }

    public static List getUninstallPackages(Context context) {
        ArrayList uninstallPackages = new ArrayList();
        int i = 0;
        // The default text is an object, not an array. So when nothing is stored, parsing throws,
        // the exception is printed and an empty list returns; the same happens for any value that
        // does not parse.
        String packagesJson = context.getSharedPreferences("uninstall_packages_pref", Context.MODE_PRIVATE).getString("app_uninstall_packages", "{}");
        try {
            JSONArray jsonArray = new JSONArray(packagesJson);
            while (i < jsonArray.length()) {
                uninstallPackages.add((String) jsonArray.get(i));
                i++;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return uninstallPackages;
    }
}
