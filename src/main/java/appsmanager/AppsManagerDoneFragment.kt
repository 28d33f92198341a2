/*
 * Shows the completion screen for the apps manager, reusing the native ad item layout with its ad
 * container and icon hidden. On view creation it marks the result as visited, adds feature
 * progress and schedules that progress's clear timer, resets the app scanner counters, and plays
 * the done animation. The body text depends on isDeleted. The OK button goes back to the previous
 * screen, and back presses are not consumed here.
 */
package appsmanager

import app.analytics.TerraSdk
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import handlers.BackPressHandler
import app.cleaner.OptimizationType
import com.app.champion.pro.R
import com.app.champion.pro.navigation.BaseFragment
import com.app.champion.pro.navigation.TransitionOptions
import app.ui.binding.NativeAdItemBinding
import app.features.ConfigReader
import kotlin.properties.Delegates as PropertyDelegates
import app.prefs.UserPrefs

internal class AppsManagerDoneFragment : BaseFragment(), BackPressHandler {

    private lateinit var binding: NativeAdItemBinding

    /**
     * Must be set before onViewCreated reads it: the notNull delegate throws IllegalStateException
     * on a read before the first assignment.
     */
    var isDeleted: Boolean by PropertyDelegates.notNull()


    override fun createTransitionOptions() = TransitionOptions(true, false, true, false)


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        binding = NativeAdItemBinding.inflate(inflater)
        return binding.root
    }


    override fun getScreenTitle(): String {

        // Paid users get the black title variant; everyone else gets the white one.
        return if (UserPrefs.getInstance().isPaid) getLocalizedString("apps_manager_title_black")
        else getLocalizedString("apps_manager_title_white")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        TerraSdk.getInstance().rateStore.markResultVisited()

        binding.callToActionButton.setOnClickListener(::onOkClicked)
        binding.iconImage.setOnClickListener(::onDoneClicked)

        binding.footerText.text = getLocalizedString("congratulation")
        // True selects the all-apps-deleted message; false selects the generic success message.
        binding.bodyText.text = if (isDeleted) getLocalizedString("apps_manager_all_apps_deleted")
        else getLocalizedString("apps_manager_work_is_successful")
        binding.callToActionButton.text = getLocalizedString("stepper_ok")

        // Only the text views, the button and the animation of the shared layout are used on this
        // screen.
        binding.adContainer.visibility = View.GONE
        binding.iconImage.visibility = View.GONE

        // raw animation resource
        binding.animationView.setAnimation(R.raw.apps_manager_done_animation)

        recordFeatureProgress()

        TerraSdk.getInstance().serviceProvider.appScanner.resetCounters()

        configureAnimation()
    }


    private fun configureAnimation() {

        with(binding.animationView) {

            playAnimation()
            // The animation plays a single pass, at half its normal speed.
            loop(false)
            setSpeed(0.5f)
        }
    }


    /**
     * Returning false reports the back press as not handled, so default back handling proceeds.
     */
    override fun onBackPressed(): Boolean = false


    private fun recordFeatureProgress() {

        // Adds ConfigReader.anrcCount to the DA feature's progress.
        TerraSdk.getInstance().progressManager.addFeatureProgress(OptimizationType.DA, ConfigReader.anrcCount)
        TerraSdk.getInstance().progressManager.scheduleClearTimer(OptimizationType.DA)
    }


    private fun onDoneClicked(view: View) {

        mainActivity.navigateBack()
    }


    private fun onOkClicked(view: View) {

        mainActivity.navigateBack()
    }

}
