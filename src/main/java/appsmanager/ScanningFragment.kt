/*
 * Runs a timed scanning screen: a nine-second animator counts from 0 to 99 and switches the status
 * texts, and when it ends it starts an asynchronous app scan. Scan results wait until the full
 * animation time has passed since the view was created. An interstitial ad is then loaded, and
 * once it shows or fails, the results choose the next screen. Paid users are routed by whether any
 * app is a cleanup target, others by whether any app has multiple threats. Lifecycle callbacks and
 * the paid-user stop dialog pause and resume the shared animator, and the scan subscriptions end
 * with the view.
 */
package appsmanager

import app.analytics.TerraSdk
import handlers.BackPressHandler
import app.ui.binding.LottieCardBinding
import helpers.ActivityHelper
import app.prefs.PostbackTracker
import app.prefs.UserPrefs
import app.features.DialogHelper
import app.features.InterstitialCounter
import app.features.JunkFilterPattern
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import com.app.champion.pro.R
import com.app.champion.pro.navigation.BaseFragment
import com.app.champion.pro.navigation.TransitionOptions
import com.app.champion.pro.navigation.apps_manager.AppsManagerBlackWorkKey
import com.app.champion.pro.navigation.apps_manager.AppsManagerCongratulationsKey
import com.app.champion.pro.navigation.apps_manager.AppsManagerWhiteWorkKey
import com.lanbelix.sdk.ads.InterstitialAdController
import com.lanbelix.sdk.business.ScanAppInfo
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import java.util.concurrent.TimeUnit

/**
 * Implements BackPressHandler so this screen, not the default handling, decides what back does
 * while a scan is in progress.
 */
class ScanningFragment : BaseFragment(), BackPressHandler {

    private lateinit var binding: LottieCardBinding

    private var animator: ValueAnimator? = null
    /**
     * Holds the scan subscription and the hold-back timer. clear() in onDestroyView disposes both
     * but leaves the container usable.
     */
    private var scanDisposables: CompositeDisposable = CompositeDisposable()
    private var pausedAt: Long = 0L

    private var dialog: AlertDialog? = null
    /**
     * Monotonic timestamp taken in onViewCreated; startScan measures elapsed time against it, so
     * wall-clock changes do not affect the wait.
     */
    private var scanStartTime: Long = 0L

    private var progressMessages: Array<String?>? = null
    /**
     * Used both as the animator length and as the minimum time, from view creation, before results
     * are acted on.
     */
    private val animationDuration = 9000L
    /**
     * Replaced in onViewCreated, before the animator starts, so onAnimationEnd runs
     * onTimeoutAction.
     */
    private var timeoutAction: Runnable = Runnable { startScan() }
    override fun getScreenTitle(): String =
        getLocalizedString("app_scanning_title")

    override fun createTransitionOptions(): TransitionOptions {
        // The second flag follows the paid status, so transition behaviour differs for paid and
        // free users.
        return TransitionOptions(true, UserPrefs.getInstance().isPaid(), false, false)
    }

    /**
     * Always returns true, so the press is consumed. Paid users get the stop dialog, which only
     * appears while the animator runs; free users leave at once.
     */
    override fun onBackPressed(): Boolean {

        if (UserPrefs.getInstance().isPaid()) {
            showStopDialog()
        } else {
            mainActivity.postNavigateToMainScreen()
        }
        return true
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding must be assigned before buildProgressMessages and setTitle, since both write
        // into its views.
        binding = LottieCardBinding.inflate(inflater)
        val root = binding.root
        setTitle()
        progressMessages = buildProgressMessages()

        bindUi()
        setupAnimations()

        return root
    }

    override fun onDestroyView() {
        dialog?.dismiss()
        dialog = null
        // The listener given in showInterstitialAd writes to binding and navigates, so it is
        // detached from the loader here.
        mainActivity.adsManager.interstitialLoader.removeListener()
        // Listeners are removed before cancel, because a cancelled ValueAnimator still calls
        // onAnimationEnd, which would otherwise start a scan during teardown.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        // The pending scan and its hold-back timer write to binding and navigate, so they end with
        // the view.
        scanDisposables.clear()

        super.onDestroyView()
    }

    override fun onPause() {
        // Wall-clock time in milliseconds, checked in onResume through isSessionExpired.
        pausedAt = System.currentTimeMillis()
        pauseAnimator()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // When isSessionExpired returns true, the dialog is dismissed and the animator is left
        // paused.
        if (mainActivity.isSessionExpired(pausedAt)) {
            dialog?.dismiss()
            return
        }

        // While the stop dialog is open the animator stays paused; it resumes only through the
        // dialog callbacks, not on a plain resume.
        if (dialog == null && animator != null) {
            resumeAnimator()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress animator and this timestamp start together, so the scan hold-back lines up
        // with the visible count.
        scanStartTime = SystemClock.elapsedRealtime()
        timeoutAction = Runnable { onTimeoutAction() }
        startProgressAnimation()

    }

    private fun bindUi() {

        activateStartState()
    }

    private fun activateStartState() {
        binding.rightIcon.setImageResource(R.drawable.ic_info_rounded)
        binding.priceText.visibility = View.GONE
        binding.emptyAnimation.visibility = View.GONE
        binding.pulseAnimation.visibility = View.VISIBLE
        binding.spinnerAnimation.setAnimation(R.raw.anim_scanning_start)
    }


    private fun startProgressAnimation() {

        // Cancels any earlier animator so two never drive the count at once.
        animator?.cancel()

        var progress = 0f
        // The count stops at 99. It reads 100 only once an ad callback sets it in
        // showInterstitialAd.
        animator = ValueAnimator.ofFloat(0f, 99f).apply {

            this.addUpdateListener { animation ->

                progress = (animation.animatedValue as Float)
                // Values are truncated, so an animated 51.7 shows as 51 and is matched as 51 in
                // updateProgressMessage.
                binding.countText.text = progress.toInt().toString()
                updateProgressMessage(progressMessages, progress.toInt())
            }

            duration = animationDuration

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The scan starts only after the animation finishes, whether it ran straight
                    // through or was paused and resumed.
                    timeoutAction.run()
                }
            })
        }

        animator?.start()
    }

    private fun buildProgressMessages(): Array<String?> {
        // Only slots 0 and 1 are filled. Each gets "..." appended, and both are written to the
        // texts right away.
        val msg = arrayOfNulls<String>(4)
        msg[0] = getLocalizedString("app_scanning_0")
        msg[1] = getLocalizedString("app_scanning_1")
        for (i in 0..1) {
            msg[i] = msg[i] + "..."
        }

        binding.subtitleText.text = msg[0]
        binding.timeText.text = msg[1]

        return msg
    }

    private fun onTimeoutAction() {

        startScan()
    }

    private fun startScan() {
        // The scan runs on the io scheduler; results and errors are delivered on the main thread,
        // where binding is touched.
        scanDisposables += TerraSdk.getInstance().serviceProvider.appScanner.scanAppsAsync()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { apps ->
                    val elapsed = SystemClock.elapsedRealtime() - scanStartTime
                    // Results are held back until the progress animation has had its full time
                    if (elapsed in 0..animationDuration) {

                        // Errors from the timer are ignored, so a failed timer leaves the screen
                        // waiting.
                        scanDisposables += Completable.timer(
                            animationDuration - elapsed,
                            TimeUnit.MILLISECONDS
                        ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ showInterstitialAd(apps) }, { })
                    } else {

                        showInterstitialAd(apps)
                    }
                },
                { e ->

                    TerraSdk.getInstance().eventSender.sendEvent("scanning_is_broken")

                    mainActivity?.postNavigateToMainScreen()
                }
            )
    }

    private fun showInterstitialAd(apps: List<ScanAppInfo>) {
        Log.e("inter_issue" , "loadAndShowOldInterstitial")
        val adController = mainActivity.adsManager.interstitialLoader

        // onAdClosed does nothing here. Results go forward from onAdShowed, or from onError when
        // no ad can be shown.
        adController.loadWithListener(true, object : InterstitialAdController.InterstitialListener {

            override fun onAdReadyToShow() {
                // Completes the visible count, since the animator itself stops at 99.
                binding.countText.setText("100")
              mainActivity.markAdShown()
                InterstitialCounter.getInstance(mainActivity).incrementAdCounter()

            }

            override fun onAdClosed() {
            }

            override fun onAdShowed() {
                onScanResults(apps)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                binding.countText.setText("100")
                onScanResults(apps)
            }

        })
    }

    private fun onScanResults(apps: List<ScanAppInfo>) {

        // Starts the postback session before routing, on both the paid and the free path.
        PostbackTracker.onSessionStart(mainActivity)

        // Paid users are checked against the junk pattern and white list, free users against the
        // threat flag.
        if (UserPrefs.getInstance().isPaid()) filterScanResults(apps) else filterScanResultsByThreats(
            apps
        )
    }

    /**
     * Stops at the first app that is a cleanup target. An empty list leads to the congratulations
     * screen.
     */
    private fun filterScanResults(apps: List<ScanAppInfo>) {
        var hasIssues = false

        val whiteList = getLocalizedArray("white_list_array")
        for (app in apps) {

            if (app.isCleanupTarget(
                    JunkFilterPattern.buildJunkPattern(),
                    whiteList.toList()
                )
            ) {

                hasIssues = true
                break
            }
        }

        if (hasIssues) {

            navigateToAppsManager()
        } else {

            navigateToResult()
        }
    }

    private fun filterScanResultsByThreats(apps: List<ScanAppInfo>) {

        // Stops at the first app with multiple threats. An empty list leads to the congratulations
        // screen.
        var hasMultipleThreats = false

        for (app in apps) {

            if (app.hasMultipleThreats) {
                hasMultipleThreats = true
                break
            }
        }

        if (hasMultipleThreats) {

            navigateToAppsManager()
        } else {

            navigateToResult()
        }
    }

    private fun navigateToAppsManager() {
        // Paid users go to the black work screen, free users to the white work screen.
        val key = if (UserPrefs.getInstance().isPaid()) {
            AppsManagerBlackWorkKey.create()
        } else {
            AppsManagerWhiteWorkKey.create()
        }
        ActivityHelper.from(requireActivity()).navigate(key, 0)
    }

    private fun navigateToResult() {
        TerraSdk.getInstance().eventSender.sendEvent("rslt_action_da")
        ActivityHelper.from(requireActivity())
            .navigate(AppsManagerCongratulationsKey.create(), 0)
    }

    private fun setTitle() {
        binding.labelText.text = screenTitle
    }

    private fun setupAnimations() {
        binding.spinnerAnimation.playAnimation()
        binding.spinnerAnimation.loop(true)
        binding.spinnerAnimation.setSpeed(0.5f)
    }

    // Switches the status texts and animations at fixed progress points
    private fun updateProgressMessage(messages: Array<String?>?, progress: Int) {
        // Matches only exact integer values. At 0 both animations are set to loop; at 51 and 95
        // each switches to the progress animation and plays once.
        when (progress) {
            0 -> {

                binding.subtitleText.text = messages?.get(0) ?: ""
                binding.successAnimation.loop(true)
                binding.loadingAnimation.loop(true)
            }

            51 -> {

                binding.timeText.text = messages?.get(1) ?: ""
                binding.successAnimation.setAnimation(R.raw.anim_scanning_progress)
                binding.successAnimation.playAnimation()
                binding.successAnimation.loop(false)

            }

            95 -> {
                binding.timeText.text = messages?.get(1) ?: ""
                binding.loadingAnimation.setAnimation(R.raw.anim_scanning_progress)
                binding.loadingAnimation.playAnimation()
                binding.loadingAnimation.loop(false)

            }
        }
    }


    private fun showStopDialog() {
        // With no running animator, for example once the animation has ended and the scan is
        // pending, no dialog is shown and the back press is still consumed.
        if (animator == null || !animator!!.isRunning()) return

        pauseAnimator()

        // Cancel resumes the animator and stop leaves the screen; the last callback also resumes
        // the animator.
        dialog = DialogHelper.showDialog(
            requireActivity(),
            getLocalizedString("phone_optimization_in_progress"),
            getLocalizedString("cancel"),
            { resumeFromDialog() },
            getLocalizedString("stop"),
            { stopScan() },
            { resumeFromCancel() })

        // Clearing the field on dismiss lets onResume resume the animator again and lets a later
        // back press open a new dialog.
        dialog?.setOnDismissListener(DialogInterface.OnDismissListener { dialog: DialogInterface? ->
            onDialogDismissed(
                dialog
            )
        })
    }

    private fun onDialogDismissed(dialog: DialogInterface?) {
        this.dialog = null
    }

    private fun resumeFromCancel() {

        resumeAnimator()
    }

    private fun stopScan() {

        // Marks the interstitial as cancelled before navigating away, so a pending ad load is
        // flagged for the loader.
        mainActivity.adsManager.interstitialLoader.setInterCancelled()
        mainActivity.postNavigateToMainScreen()
    }

    private fun resumeFromDialog() {

        resumeAnimator()
    }

    private fun resumeAnimator() {

        animator?.resume()
    }

    private fun pauseAnimator() {

        animator?.pause()
    }
}
