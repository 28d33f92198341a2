/*
 * Lists scanned apps flagged with multiple threats and lets the user trust one, trust all, or
 * start uninstalling one. All screen data lives in one ScreenState held in appState; most changes
 * go through updateAppState, which stores the state and re-renders the list and summary texts. A
 * few steps assign appState directly, so those fields only appear at the next render. Trust flows
 * run as coroutines on the view lifecycle scope, and the inner job is kept in trustJob for
 * cancellation in onDestroy. Finishing a flow opens the congratulations screen.
 */
package appsmanager

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import appsmanager.AppListMapper.ScannedApp
import appsmanager.AppListMapper.State as ScreenState
import appsmanager.AppListMapper.buildItems
import handlers.BackPressHandler
import com.app.champion.pro.activities.BaseActivity
import com.app.champion.pro.navigation.BaseFragment
import com.app.champion.pro.navigation.TransitionOptions
import com.app.champion.pro.navigation.apps_manager.AppsManagerCongratulationsKey
import app.ui.binding.RecyclerPageBinding
import app.features.DialogHelper
import app.features.UninstallHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.prefs.UserPrefs
import helpers.ActivityHelper
import app.analytics.TerraSdk

class AppsManagerFragment : BaseFragment(), BackPressHandler {
    private lateinit var binding: RecyclerPageBinding
    /**
     * Holds only the most recently started trust coroutine; each new flow overwrites it.
     */
    private var trustJob: Job? = null

    /**
     * Null until loadScannedApps runs and again after onDestroy; the helpers below return early on
     * null.
     */
    private var appState: ScreenState? = null

    /**
     * The span covers the whole text, and exclusive bounds keep text appended at either edge from
     * taking this colour.
     */
    private fun colorText(text: CharSequence, color: Int): Spannable {
        return SpannableString(text).apply {
            setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun onCloseClick(view: View) {
        val activity = requireActivity()
        ActivityHelper.from(activity).goBack()
    }

    private fun onTrustCancel() {}

    private fun onTrustDismiss() {}

    private fun onConfirmTrustAll() {
        confirmTrustAll()
    }

    /**
     * Only items whose package matches change state; all others are kept as they are.
     */
    private fun markTrusting(packageName: String) {
        val state = appState ?: return
        val apps = state.apps.map { item ->
            if (item.app.packageName == packageName) item.copy(state = ScannedApp.TrustState.Trusting)
            else item
        }
        updateAppState(state.copy(apps = apps))
    }

    private fun markTrustedPackage(packageName: String) {
        val state = appState ?: return
        val apps = state.apps.map { item ->
            if (item.app.packageName == packageName) item.copy(state = ScannedApp.TrustState.Trusted)
            else item
        }
        updateAppState(state.copy(apps = apps))
    }

    /**
     * The uninstall is started before the state check, so it runs even when appState is null. The
     * item is removed and the count lowered without waiting for any uninstall result, e.g. 3
     * threats with 2 items becomes 2 threats with 1 item.
     */
    private fun dropPackage(packageName: String) {
        val analytics = TerraSdk.getInstance().getEventSender()
        UninstallHelper.startUninstall(this, packageName, analytics)

        val state = appState ?: return
        val remainingApps = state.apps.filter { it.app.packageName != packageName }
        updateAppState(
            state.copy(
                apps = remainingApps,
                potentialThreats = state.potentialThreats - 1
            )
        )
    }

    private fun showTrustAllDialog() {
        AnalyticsEvents.logEvent("tap_trust_all")
        var trustDialog: Dialog? = DialogHelper.showDialog(
            activity = requireActivity(),
            message = getLocalizedString("apps_manager_confirm_trust_all"),
            positiveText = getLocalizedString("apps_manager_trust"),
            onPositive = { onConfirmTrustAll() },
            negativeText = getLocalizedString("apps_manager_cancel"),
            onNegative = { onTrustCancel() },
            onDismiss = { onTrustDismiss() }
        )
        // Drops the local dialog reference once the dialog is dismissed.
        trustDialog?.setOnDismissListener { trustDialog = null }
    }

    private fun confirmTrustAll() {
        AnalyticsEvents.logEvent("confirm_trust_all")

        val current = appState
        // Not rendered here; the footer and progress views are switched directly instead.
        appState = current?.copy(areButtonsEnabled = false)
        binding.footerLayout.visibility = View.GONE
        binding.progressContainer.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // Only this inner job is kept in trustJob, so onDestroy cancels the loop. The view
            // lifecycle scope also ends it when the view is destroyed.
            trustJob = launch {
                val state = appState
                if (state != null) {
                    // Every listed item is first shown as PreTrusting in one render before the
                    // loop starts.
                    val preTrustingApps = state.apps.map { it.copy(state = ScannedApp.TrustState.PreTrusting) }
                    updateAppState(state.copy(apps = preTrustingApps))
                }

                // Trusts every listed app in turn, counting the processed ones
                val apps = appState?.apps.orEmpty()
                // Iterates a snapshot of the list; markTrusting and markTrustedPackage look each
                // package up again in the current state.
                for (item in apps) {
                    val packageName = item.app.packageName
                    markTrusting(packageName)
                    val currentState = appState
                    // Counted before the scanner call and only rendered by markTrustedPackage, so
                    // with 3 apps the progress text shows 2 right after the second app is marked
                    // trusted.
                    appState = currentState?.copy(trustedApps = currentState.trustedApps + 1)
                    TerraSdk.getInstance().getServiceProvider().getAppScanner().trustApp(packageName)
                    markTrustedPackage(packageName)
                }
                // Reached even when the list is empty, so the congratulations screen then opens at
                // once.
                openCongratulations()
            }
        }
    }

    /**
     * Shows Trusting, then Trusted, with a fixed two second pause after each, calls the scanner,
     * then removes the app and lowers potentialThreats by one. With potentialThreats at 1 the
     * result is 0 and the congratulations screen opens.
     */
    private fun launchTrustFlow(packageName: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val job = launch {
                val current = appState
                // Assigned without rendering; the final update sets the flag back to true.
                appState = current?.copy(areButtonsEnabled = false)

                markTrusting(packageName)
                delay(2000L)

                markTrustedPackage(packageName)
                delay(2000L)

                TerraSdk.getInstance().getServiceProvider().getAppScanner().trustApp(packageName)

                val state = appState
                if (state != null) {
                    val remainingThreats = state.potentialThreats - 1
                    val remainingApps = state.apps.filter { it.app.packageName != packageName }
                    updateAppState(
                        state.copy(
                            areButtonsEnabled = true,
                            apps = remainingApps,
                            potentialThreats = remainingThreats
                        )
                    )
                    if (remainingThreats <= 0) {
                        openCongratulations()
                    }
                }
            }

            // Stored from the outer coroutine after the inner job is created, so onDestroy cancels
            // the trust work itself.
            trustJob = job
        }
    }

    private fun loadScannedApps() {
        val appScanner = TerraSdk.getInstance().getServiceProvider().getAppScanner()
        val scannedApps = appScanner.scanResults
        // Only apps with multiple threats are listed. potentialThreats comes from the app scanner
        // rather than items.size, so the two numbers can differ.
        val threatApps = scannedApps.filter { it.hasMultipleThreats }

        // Every listed app starts in the Idle trust state.
        val items = threatApps.map { info -> ScannedApp(info, ScannedApp.TrustState.Idle) }

        // Both counts are read from the scanner, not derived from the filtered list.
        val appsCount = TerraSdk.getInstance().getServiceProvider().getAppScanner().getScannedAppsCount()
        val potentialThreats = TerraSdk.getInstance().getServiceProvider().getAppScanner().getHighRiskCount()

        updateAppState(
            ScreenState(
                areButtonsEnabled = true,
                apps = items,
                appsCount = appsCount,
                potentialThreats = potentialThreats,
                trustedApps = 0
            )
        )

        // The logged amount is the number of listed items, not potentialThreats.
        val params = Bundle()
        params.putInt("app_amount", items.size)
        TerraSdk.getInstance().getEventSender().logEvent("da_list", params)
    }

    private fun onTrustAllClick(view: View) {
        showTrustAllDialog()
    }

    private fun openCongratulations() {
        TerraSdk.getInstance().getEventSender().sendEvent("rslt_action_da")
        val activity = requireActivity()
        val key = AppsManagerCongratulationsKey.create()
        ActivityHelper.from(activity).navigate(key, 0)
    }

    /**
     * Single path that keeps the stored state and the visible list in step.
     */
    private fun updateAppState(state: ScreenState) {
        appState = state
        renderState(state)
    }

    // Shows the list, appends the threat summary and sets the trust progress text
    private fun renderState(state: ScreenState) {
        // The recycler list is rebuilt from the whole state on every render.
        val items = buildItems(state)
        binding.recyclerView.setItems(items)
        // Cleared first, so each render rebuilds the summary instead of appending it again.
        binding.messageText.text = ""
        // The threat count is formatted into its own coloured span, followed by the description in
        // a second colour.
        binding.messageText.append(colorText(getLocalizedFormat("apps", state.potentialThreats), Color.parseColor("#F76B1C")))
        binding.messageText.append(" ")
        binding.messageText.append(colorText(getLocalizedString("apps_manager_potential_threats_long"), Color.parseColor("#6C737F")))
        // Shows trust progress as trustedApps against potentialThreats.
        binding.emptyText.text = getLocalizedFormat(
            "trusting_process",
            state.trustedApps,
            state.potentialThreats
        )
    }

    private fun onNavigateBackClick(view: View) {
        ActivityHelper.from(requireActivity()).goBack()
    }

    override fun createTransitionOptions(): TransitionOptions {
        val userPrefs = UserPrefs.getInstance()

        val isPremium = userPrefs.isPaid
        // Only the second option depends on the user, taken from the paid flag.
        return TransitionOptions(true, isPremium, true, false)
    }

    override fun getScreenTitle(): String = getLocalizedString("apps_manager_title_white")

    override fun onBackPressed(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerPageBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        // Cancels the running trust loop so it can no longer touch appState or navigate after the
        // fragment is gone.
        trustJob?.cancel()
        trustJob = null
        appState = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.headerIcon.setOnClickListener { onCloseClick(it) }
        binding.bottomButton.setOnClickListener { onTrustAllClick(it) }
        binding.actionButton.setOnClickListener { onNavigateBackClick(it) }

        val activity = requireActivity()
        // The cast throws if the host activity is not a BaseActivity.
        val baseActivity = activity as BaseActivity
        // Row trust taps start the single trust flow; fix-it taps start an uninstall and drop the
        // row.
        val delegate = TrustItemDelegate.createDelegate(activity = baseActivity, onTrustClicked = { launchTrustFlow(it) }, onFixItClicked = { dropPackage(it) })
        binding.recyclerView.addDelegates(delegate)

        // Runs after the delegate is registered, so the first render has a delegate for its items.
        loadScannedApps()

        binding.titleText.text = getLocalizedString("app_manager_string_white")
        binding.bottomButton.text = getLocalizedString("trust_all")
        binding.actionButton.text = getLocalizedString("exit")
    }

    companion object
}
