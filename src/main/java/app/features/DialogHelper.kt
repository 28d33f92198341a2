package app.features

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * The two-button dialogs of the screens: a message, a positive and a negative button, each running
 * its action, and an action for a dialog cancelled by back or an outside tap. The dismiss listener
 * is left to the caller.
 */
object DialogHelper {

    @JvmStatic
    fun showDialog(
        activity: Activity,
        message: String,
        positiveText: String,
        onPositive: Runnable,
        negativeText: String,
        onNegative: Runnable,
        onDismiss: Runnable
    ): AlertDialog =
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> onPositive.run() }
            .setNegativeButton(negativeText) { _, _ -> onNegative.run() }
            .setOnCancelListener { onDismiss.run() }
            .show()
}
