package app.features

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.analytics.impl.EventBroadcaster
import app.prefs.UninstallPackagePrefs

/**
 * Hands an app to the system uninstaller for the apps manager screens.
 */
object UninstallHelper {

    /**
     * Request code under which the uninstall result comes back to the fragment's
     * onActivityResult.
     */
    const val UNINSTALL_REQUEST_CODE = 25793

    /**
     * Asks the system to uninstall the package and to return the outcome to the fragment. The
     * package is stored as the asked one, which the result handler reads back.
     */
    @JvmStatic
    fun requestUninstall(fragment: Fragment, packageName: String, analytics: EventBroadcaster) {
        UninstallPackagePrefs.setAskedPackage(fragment.requireContext(), packageName)
        fragment.startActivityForResult(uninstallIntent(packageName).putExtra(Intent.EXTRA_RETURN_RESULT, true), UNINSTALL_REQUEST_CODE)
    }

    /**
     * Opens the system uninstaller for the package without waiting for its outcome. The package
     * is stored as one the app removes, so its removal posts no "app uninstalled" notification.
     */
    @JvmStatic
    fun startUninstall(fragment: Fragment, packageName: String, analytics: EventBroadcaster) {
        UninstallPackagePrefs.addUninstallPackage(fragment.requireContext(), packageName)
        fragment.startActivity(uninstallIntent(packageName))
    }

    private fun uninstallIntent(packageName: String): Intent =
        Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.fromParts("package", packageName, null))
}
