/*
 * Runs the user through uninstalling or trusting, one app at a time, the apps marked Checked in a
 * scan list, while a red spinner, a running count and a percentage are shown. After onViewCreated
 * sets up the card, a coroutine waits and then calls handleAppAt(0). For uninstall, each step
 * waits for onActivityResult before moving on, while trust moves on at once by recursion.
 * deletedCount is the shared cursor: it is both the progress count and the index of the next app.
 * allApps and action must be set before the view is created, because reading an unset notNull
 * delegate throws.
 */
package com.app.champion.pro.fragments.apps_manager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.TerraSdk
import app.features.UninstallHelper
import kotlin.properties.Delegates as PropertyDelegates
import app.prefs.UninstallPackagePrefs
import app.ui.binding.LottieCardBinding
import com.airbnb.lottie.LottieDrawable
import handlers.BackPressHandler
import appsmanager.ConfirmDialogHelper
import helpers.ActivityHelper
import com.app.champion.pro.R
import com.app.champion.pro.activities.BaseActivity
import com.app.champion.pro.navigation.BaseFragment
import com.app.champion.pro.navigation.TransitionOptions
import com.app.champion.pro.navigation.apps_manager.AppsManagerCongratulationsKey
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppsManagerFragment : BaseFragment(), BackPressHandler {

    private lateinit var binding: LottieCardBinding
    private var pendingJob: Job? = null

    /**
     * Subset of allApps with state Checked, computed in onViewCreated; it is null until then, and
     * handleAppAt and finishProcessing return without doing anything while it is null.
     */
    private var checkedApps: List<AppsManagerWorkBlack.ScannedApp>? = null
    /**
     * Counts handled apps and also serves as the index of the next one; every path that advances
     * increments it before passing it to handleAppAt.
     */
    private var deletedCount = 0
    /**
     * Package of the app being handled; after a successful uninstall result it is emitted on
     * AppsManagerWorkBlack.events.
     */
    private var pendingPackage: String? = null
    private val confirmDialog = ConfirmDialogHelper()
    var allApps by PropertyDelegates.notNull<List<AppsManagerWorkBlack.ScannedApp>>()
    var action by PropertyDelegates.notNull<AppsManagerWorkBlack.AppAction>()

    override fun getScreenTitle(): String = getLocalizedString("apps_manager_title_black")
    override fun createTransitionOptions() = TransitionOptions(true, false, true, false)

    /**
     * Returning true marks the back press as consumed, so the screen stays open while the dialog
     * is shown.
     */
    override fun onBackPressed(): Boolean {
        showExitConfirmation()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LottieCardBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        confirmDialog.dismiss()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cancelling the delayed start keeps startProcessing from running after the view and its
        // binding are gone.
        pendingJob?.cancel()
        pendingJob = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.labelText.text = getLocalizedString("apps_manager_deleting_apps")

        binding.successAnimation.visibility = View.GONE
        binding.loadingAnimation.visibility = View.GONE
        binding.leftIcon.visibility = View.GONE
        binding.emptyAnimation.visibility = View.GONE

        binding.rightIcon.setImageResource(R.drawable.red_shield)
        binding.spinnerAnimation.setAnimation(R.raw.lt_spinner_red)
        binding.spinnerAnimation.playAnimation()
        // INFINITE repeats the spinner indefinitely.
        binding.spinnerAnimation.repeatCount = LottieDrawable.INFINITE
        binding.spinnerAnimation.speed = 0.5f

        binding.detailText.visibility = View.VISIBLE

        checkedApps = allApps.filter { it.state == AppsManagerWorkBlack.ScannedApp.ScanStatus.Checked }
        updateProgressText(0, checkedApps?.size)

        val startTime = SystemClock.elapsedRealtime()
        // elapsed is read right after startTime, so it is close to 0 and the delay below comes to
        // about 1000 ms; only a value outside 0 to 1000 starts processing at once.
        val elapsed = SystemClock.elapsedRealtime() - startTime
        if (elapsed !in 0..1000L) {
            startProcessing()
            return
        }

        // Start processing only after at least one second has passed
        viewLifecycleOwner.lifecycleScope.launch {
            // The inner job is kept in pendingJob so that onDestroyView can cancel it.
            pendingJob = launch {
                delay(1000L - elapsed)
                startProcessing()
            }
        }
    }

    private fun startProcessing() {
        handleAppAt(0)
    }

    /**
     * Results with any other request code go straight to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code of the uninstall request
        if (requestCode == UninstallHelper.UNINSTALL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // User confirmed uninstall
                TerraSdk.getInstance().eventSender.sendEvent("da_app_delete")
                // The package stored as asked in prefs is recorded as uninstalled, and the asked
                // value is then cleared.
                UninstallPackagePrefs.addUninstallPackage(context, UninstallPackagePrefs.getAskedPackage(context))
                UninstallPackagePrefs.setAskedPackage(context, "")
                val packageName = pendingPackage
                if (packageName != null) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        AppsManagerWorkBlack.events.emit(packageName)
                    }
                }
                deletedCount++
                updateProgressText(deletedCount, checkedApps?.size)
                // The 500 ms pause lets the new count show before the next uninstall request
                // opens.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(500L)
                    handleAppAt(deletedCount)
                }
            } else {
                // Any other result code, including a cancel, ends the run: the message shows for 2
                // seconds and then leaveScreen reports how many checked apps were left.
                TerraSdk.getInstance().eventSender.sendEvent("da_stop_delete")
                UninstallPackagePrefs.setAskedPackage(context, "")
                viewLifecycleOwner.lifecycleScope.launch {
                    binding.detailText.text = getLocalizedString("apps_manager_coming_out")
                    delay(2000L)
                    leaveScreen()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleAppAt(index: Int) {
        val apps = checkedApps ?: return

        // An index past lastIndex ends the run; with no checked apps, lastIndex is -1, so
        // handleAppAt(0) goes straight to finishProcessing.
        if (index > apps.lastIndex) {
            finishProcessing()
            return
        }

        val app = apps[index]
        pendingPackage = app.app.packageName

        // Any other action value reaches the empty branch, so no further app is handled.
        when (action) {
            AppsManagerWorkBlack.AppAction.Uninstall -> {
                UninstallHelper.requestUninstall(
                    this,
                    app.app.packageName,
                    TerraSdk.getInstance().eventSender
                )
            }

            AppsManagerWorkBlack.AppAction.Trust -> {
                TerraSdk.getInstance().serviceProvider.appScanner.trustApp(app.app.packageName)
                // Trusting brings no activity result, so the next app follows at once.
                deletedCount++
                updateProgressText(deletedCount, checkedApps?.size)
                // Each trusted app adds one nested call, so a list of n checked apps recurses n
                // times before finishProcessing runs.
                handleAppAt(deletedCount)
            }

            else -> {}
        }
    }

    private fun finishProcessing() {
        val apps = checkedApps ?: return
        // The congratulations screen opens only if every app is either Fixed or Checked; for
        // example, 10 apps with 3 Fixed and 7 Checked gives 3 + 7 = 10 and navigates, while a
        // single app in any other state leads to leaveScreen.
        val fixed = allApps.count { it.state == AppsManagerWorkBlack.ScannedApp.ScanStatus.Fixed }
        if (fixed + apps.size == allApps.size) {
            TerraSdk.getInstance().eventSender.sendEvent("rslt_action_da")
            ActivityHelper.from(requireActivity())
                .navigate(AppsManagerCongratulationsKey.create(true), 1)
        } else {
            leaveScreen()
        }
    }

    /**
     * Sets the count text at once, then animates the percentage caption in a coroutine.
     */
    private fun updateProgressText(current: Int, total: Int?) {
        val apps = getLocalizedString("apps_manager_app_capital")
        val of = getLocalizedString("apps_manager_of")
        val progressText = "$apps $current $of $total"
        binding.detailText.text = progressText
        viewLifecycleOwner.lifecycleScope.launch {
            if (current > 0) {
                // When current > 0, the caption climbs in ten 50 ms steps from just above the
                // previous app's share; for current 2 and total 4, step i=1 gives (2 - 0.9) / 4 *
                // 100 = 27 and step i=10 gives 50.
                for (i in 1..10) {
                    total?.let { binding.captionText.text = (((current - (10 - i) / 10f) / it) * 100).toInt().toString() }
                    delay(50)
                }
            }
            // Sets the exact final percentage; if total is null, the caption is left unchanged.
            total?.let { binding.captionText.text = ((current / it.toFloat()) * 100).toInt().toString() }
        }
    }

    private fun showExitConfirmation() {
        confirmDialog.showDialog(
            requireActivity() as BaseActivity,
            getLocalizedString("apps_manager_not_fully_protected"),
            getLocalizedString("stop"),
            getLocalizedString("cancel")
        )
    }

    private fun leaveScreen() {
        // apps_left is the number of checked apps minus those handled, or -1 when checkedApps is
        // still null.
        val appsLeft = checkedApps?.let { it.size - deletedCount } ?: -1
        val bundle = Bundle().apply { putInt("apps_left", appsLeft) }
        TerraSdk.getInstance().eventSender.logEvent("da_leave", bundle)
        ActivityHelper.from(requireActivity())
            .goBack()
    }
}
