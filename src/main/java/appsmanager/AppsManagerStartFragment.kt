/*
 * Shows the start screen of the apps scan and its single button, which opens the scanning screen.
 * The text shown depends on whether the SDK's app scanner already has risk results: if so, it
 * shows the scanned and high-risk counts in localized format strings, otherwise fixed localized
 * texts. The binding is inflated in onCreateView and must exist before onViewCreated and onResume
 * touch it.
 */
package appsmanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.analytics.TerraSdk
import binding.InstallInfoBinding as OnboardingBinding

import handlers.BackPressHandler
import com.app.champion.pro.navigation.BaseFragment
import com.app.champion.pro.navigation.TransitionOptions
import com.app.champion.pro.navigation.apps_manager.AppsManagerScanningKey
import helpers.ActivityHelper

class AppsManagerStartFragment : BaseFragment(), BackPressHandler {
    private lateinit var binding: OnboardingBinding
    override fun createTransitionOptions() = TransitionOptions(true, false, true, true)

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  {
        binding = OnboardingBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.startButton.setOnClickListener { onScanClicked(it) }
        binding.startButton.text = getLocalizedString("start_string")
    }

    /**
     * Runs on every resume rather than once, so counts produced by a scan appear when the user
     * comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        val appScanner = TerraSdk.getInstance().serviceProvider.appScanner

        if(appScanner.hasRiskCount()){
            val scannedApps = appScanner.scannedAppsCount
            val dangerousApps = appScanner.highRiskCount


            binding.titleText.text = getLocalizedFormat(
                "apps_manager_apps_scanned",
                scannedApps
            )
            binding.subtitleText.text = getLocalizedFormat(
                "apps_manager_potential_threats",
                dangerousApps
            )
        }else{
            binding.titleText.text = getLocalizedString("apps_manager_subtitle")
            binding.subtitleText.text = getLocalizedString("dangerous_apps")
        }

    }

    /**
     * The analytics event is sent before navigating, so it is recorded even though the screen
     * changes right after.
     */
    private fun onScanClicked(view: View) {
        TerraSdk.getInstance().eventSender.sendEvent("action_da")
        ActivityHelper.from(requireActivity()).navigate(AppsManagerScanningKey.create())
    }

}
