/*
 * Keeps at most one non-cancelable warning dialog per helper and holds it in dialog until a button
 * press or dismiss() clears it. The negative button runs its callback and then sends the activity
 * back. The positive button only runs its callback.
 */
package appsmanager

import androidx.appcompat.app.AlertDialog
import com.app.champion.pro.activities.BaseActivity
import helpers.ActivityHelper

internal class ConfirmDialogHelper {

    private var dialog: AlertDialog? = null


    fun showDialog(
            activity: BaseActivity,
            messageText: String,
            negativeText: String,
            positiveText: String,
            onNegative: (() -> Unit)? = null,
            onPositive: (() -> Unit)? = null
    ) {

        // While a dialog is already showing, the call is ignored, including its new texts and
        // callbacks.
        if (dialog == null) {

            dialog = AlertDialog.Builder(activity)
                    .setTitle(activity.getLocalizedString("warning"))
                    .setMessage(messageText)
                    .setCancelable(false)
                    .setNegativeButton(negativeText) { _, _ ->

                        onNegative?.invoke()
                        ActivityHelper.from(activity).goBack()
                        dismissDialog()
                    }.setPositiveButton(positiveText) { _, _ ->

                        onPositive?.invoke()
                        dismissDialog()
                    }.show()
        }
    }


    private fun dismissDialog() {

        dialog?.dismiss()
        // Clearing the reference lets the next showDialog build a fresh dialog.
        dialog = null
    }


    fun dismiss() {

        dismissDialog()
    }

}
