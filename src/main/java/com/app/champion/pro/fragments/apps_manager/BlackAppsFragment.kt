/*
 * Shows the scanner's high-risk apps as a checkable list and lets the user uninstall the checked
 * ones or trust the rest. onViewCreated wires the list delegate and buttons, starts collecting fix
 * events from AppsManagerWorkBlack, then loads the scan results. Every state change goes through
 * setScanResult, which stores a new immutable AppsState copy in scanResult and redraws the list,
 * the checked-count footer and the header. Fix events mark apps Fixed and lower the counts.
 * Accepting the trust dialog trusts every unfixed app, records progress and navigates back.
 */
package com.app.champion.pro.fragments.apps_manager

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.TerraSdk
import app.cleaner.OptimizationType as Category
import app.features.ConfigReader
import app.ui.binding.RecyclerScreenBinding
import handlers.BackPressHandler
import com.app.champion.pro.activities.BaseActivity
import com.app.champion.pro.navigation.BaseFragment
import com.app.champion.pro.navigation.TransitionOptions
import com.app.champion.pro.navigation.apps_manager.AppsManagerProcessBlackKey
import kotlinx.coroutines.launch
import helpers.ActivityHelper
import appsmanager.ConfirmDialogHelper
import java.util.Locale

class BlackAppsFragment : BaseFragment(), BackPressHandler {

    private lateinit var binding: RecyclerScreenBinding
    /**
     * Null until loadScannedApps runs, and every handler returns early while it is null; it is
     * replaced by copies and never mutated.
     */
    private var scanResult: AppsManagerWorkBlack.AppsState? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerScreenBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.addDelegates(
            createCheckDelegate(
                requireActivity() as BaseActivity,
                ::onAppChecked,
            )
        )
        binding.footerLayout.setOnClickListener(::onDeleteClick)
        binding.backIcon.setOnClickListener(::onExitClick)
        binding.actionButton.setOnClickListener(::onIgnoreClick)

        // Collection starts before the state is loaded, and an event that reaches markAppFixed
        // while scanResult is still null is dropped.
        observeViewState()
        loadScannedApps()
    }

    private fun loadScannedApps() {
        val serviceProvider = TerraSdk.getInstance().getServiceProvider()
        val appScanner = serviceProvider.getAppScanner()
        val scannedApps = appScanner.scanResults

        val apps = AppsManagerWorkBlack.getApps(
            apps = scannedApps,
            activity = requireActivity() as BaseActivity,
        )

        // potentialThreats comes from the scanner's own high-risk count, not from the list, while
        // appsCount starts at the full list size.
        val result = AppsManagerWorkBlack.AppsState(
            isProcessing = false,
            potentialThreats = appScanner.getHighRiskCount(),
            appsCount = apps.size,
            apps = apps,
        )
        setScanResult(result)

        val trackBundle = Bundle().apply { putInt("app_amount", apps.size) }
        TerraSdk.getInstance().getEventSender().logEvent("da_b_list", trackBundle)
    }

    private fun onIgnoreClick(view: View) {
        TerraSdk.getInstance().getEventSender().sendEvent("da_list_click_ignor")
        showTrustDialog()
    }

    private fun onExitClick(view: View) {
        showExitDialog()
    }

    private fun onDeleteClick(view: View) {
        TerraSdk.getInstance().getEventSender().sendEvent("da_list_click_delete")
        startUninstall()
    }

    /**
     * Both dialogs share this one helper so that onDestroy can dismiss through the same instance.
     */
    private val dialogHelper = ConfirmDialogHelper()

    private fun showTrustDialog() {
        // On confirm, every app not yet Fixed is trusted, unchecked ones included, before the
        // screen finishes.
        dialogHelper.showDialog(
            activity = requireActivity() as BaseActivity,
            messageText = getLocalizedString("apps_manager_not_fully_protected"),
            positiveText = getLocalizedString("trust"),
            negativeText = getLocalizedString("cancel"),
            onPositive = {
                scanResult?.apps
                    ?.filter { it.state != AppsManagerWorkBlack.ScannedApp.ScanStatus.Fixed }
                    ?.forEach { TerraSdk.getInstance().getServiceProvider().getAppScanner().trustApp(it.app.packageName) }
                finishWithResult()
            },
        )
    }

    /**
     * No callbacks are passed here, so this method defines no action for either button.
     */
    private fun showExitDialog() {
        dialogHelper.showDialog(
            activity = requireActivity() as BaseActivity,
            messageText = getLocalizedString("apps_manager_not_fully_protected"),
            // The negative button leaves the screen, so it carries "exit" and the positive one
            // "cancel".
            positiveText = getLocalizedString("cancel"),
            negativeText = getLocalizedString("exit"),
        )
    }

    override fun onDestroy() {
        dialogHelper.dismiss()
        super.onDestroy()
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Bound to the view lifecycle, so collection runs while the view exists and is
            // cancelled when the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                AppsManagerWorkBlack.events.collect { packageName ->
                    markAppFixed(packageName)
                }
            }
        }
    }

    private fun startUninstall() {
        val result = scanResult ?: return

        val hasCheckedApp = result.apps.any {
            it.state == AppsManagerWorkBlack.ScannedApp.ScanStatus.Checked
        }

        // With nothing checked, the delete tap does nothing.
        if (!hasCheckedApp) return

        // This assignment bypasses setScanResult, so the flag is stored without redrawing the
        // view.
        scanResult = result.copy(isProcessing = true)

        val app = result.apps.firstOrNull {
            it.state == AppsManagerWorkBlack.ScannedApp.ScanStatus.Checked
        } ?: return

        // Only the first checked app decides whether to navigate, and navigation happens only when
        // that app is a cleaner.
        if (app.isCleaner) {
            applyAction(AppsManagerWorkBlack.AppAction.Uninstall)
        }
    }

    override fun onBackPressed(): Boolean {
        showExitDialog()
        // Returning true consumes the back press, so leaving always goes through the exit dialog.
        return true
    }

    override fun getScreenTitle(): String {
        return getLocalizedString("apps_manager_title_black")
    }

    override fun createTransitionOptions(): TransitionOptions {
        return TransitionOptions(
            true,
            false,
            true,
            false,
        )
    }

    private fun applyAction(action: AppsManagerWorkBlack.AppAction) {
        // The whole list is handed over with the action, including unchecked and Fixed entries.
        val packages = scanResult?.apps ?: return
        val navController = ActivityHelper.from(requireActivity())
        navController.navigate(
            AppsManagerProcessBlackKey.create(packages, action)
        )
    }

    /**
     * Example: apps A (Checked, multiple threats) and B (Unchecked), with potentialThreats 3. An
     * event for A makes A Fixed, so fixed is 1 and removedThreats is 1. The result is
     * potentialThreats 2 and appsCount 2 - 1 = 1. A repeated event for A finds A already Fixed, so
     * nothing is subtracted again. An unknown package changes no app.
     */
    private fun markAppFixed(packageName: String) {
        val result = scanResult ?: return

        val newApps = result.apps.map {
            if (it.app.packageName == packageName)
                it.copy(state = AppsManagerWorkBlack.ScannedApp.ScanStatus.Fixed)
            else it
        }
        val fixed = newApps.count { it.state == AppsManagerWorkBlack.ScannedApp.ScanStatus.Fixed }
        // A newly fixed app that the scan counted as high-risk leaves the high-risk count.
        val removedThreats = result.apps.count {
            it.app.packageName == packageName && it.state != AppsManagerWorkBlack.ScannedApp.ScanStatus.Fixed && it.app.hasMultipleThreats
        }
        setScanResult(result.copy(apps = newApps, potentialThreats = result.potentialThreats - removedThreats, appsCount = newApps.size - fixed))
    }

    /**
     * Toggles only between Checked and Unchecked, so tapping a Fixed app has no effect.
     */
    private fun onAppChecked(packageName: String) {
        val result = scanResult ?: return
        val newApps = result.apps.map {
            if (it.app.packageName == packageName && it.state == AppsManagerWorkBlack.ScannedApp.ScanStatus.Checked) {
                it.copy(state = AppsManagerWorkBlack.ScannedApp.ScanStatus.Unchecked)
            } else if (it.app.packageName == packageName && it.state == AppsManagerWorkBlack.ScannedApp.ScanStatus.Unchecked) {
                it.copy(state = AppsManagerWorkBlack.ScannedApp.ScanStatus.Checked)
            } else it
        }
        setScanResult(result.copy(apps = newApps))
    }

    private fun setScanResult(result: AppsManagerWorkBlack.AppsState) {
        scanResult = result
        showScanResult(result)
    }

    private fun showScanResult(result: AppsManagerWorkBlack.AppsState) {
        binding.recyclerView.setItems(AppsManagerWorkBlack.mapToItems(result))
        // The footer shows how many apps are checked, not appsCount.
        val checkedCount = result.apps.count { it.state == AppsManagerWorkBlack.ScannedApp.ScanStatus.Checked }
        binding.emptyText.text = formatAppCount(checkedCount)
        updateHeaderText()
    }

    private fun updateHeaderText() {
        binding.hintText.text = ""
        binding.hintText.append(buildSpannedString(getLocalizedString("apps_manager_we_found"), Color.parseColor("#6C737F")))
        binding.hintText.append(" ")
        // The threat count is inserted into the localized format and coloured differently from the
        // surrounding text.
        binding.hintText.append(buildSpannedString(getLocalizedFormat("apps_manager_high_risk_apps", scanResult?.potentialThreats), Color.parseColor("#FC4A1A")))
        // The space before the last fragment is skipped when the default locale's language is
        // Russian.
        if (Locale.getDefault().language != "ru") binding.hintText.append(" ")
        binding.hintText.append(buildSpannedString(getLocalizedString("apps_manager_high_risk_apps_long"), Color.parseColor("#6C737F")))
        binding.titleText.text = getLocalizedString("app_manager_string_black")
        binding.counterText.text = getLocalizedString("apps_manager_delete")
    }

    private fun formatAppCount(count: Int): String {
        // Example: 1 picks apps1, 3 picks apps2_4, and 0, 5 or 21 fall to apps5, giving text such
        // as "3 " followed by the apps2_4 string.
        val key = when (count) {
            1 -> "apps_manager_apps1"
            in 2..4 -> "apps_manager_apps2_4"
            else -> "apps_manager_apps5"
        }
        return "$count ${getLocalizedString(key)}"
    }

    private fun buildSpannedString(text: CharSequence, color: Int): Spannable =
        SpannableString(text).apply {
            // The span covers the whole text, from 0 to its length.
            setSpan(ForegroundColorSpan(color), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    /**
     * The event is sent first, then progress is recorded and the scanner's counters are reset, and
     * navigating back comes last.
     */
    private fun finishWithResult() {
        TerraSdk.getInstance().getEventSender().sendEvent("rslt_action_da")
        sendDeleteResult()
        TerraSdk.getInstance().getServiceProvider().getAppScanner().resetCounters()
        mainActivity.navigateBack()
    }

    private fun sendDeleteResult() {
        // Adds ConfigReader.anrcCount to the DA feature progress, then schedules that category's
        // clear timer.
        TerraSdk.getInstance().getProgressManager().addFeatureProgress(Category.DA, ConfigReader.anrcCount)
        TerraSdk.getInstance().getProgressManager().scheduleClearTimer(Category.DA)
    }
}
