/*
 * Runs a timed, step-by-step check screen: a list of steps is loaded from assets, and a 15-second
 * animator keeps swapping the header text for a random entry from a path list. Each step begins in
 * startAnimation, which also asks the ad manager to show an interstitial 100 ms later. The
 * interstitial listener's callbacks advance currentStep through onStepFinished, and they start the
 * next step. Once every step is done, the header hides and the finish button appears. Lifecycle
 * callbacks pause and resume the animator and keep the resumed flag, which isEnabled reports to
 * the ad SDK.
 */
package com.app.champion.pro.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.TerraSdk
import app.cleaner.OptimizationType
import app.features.ConfigReader
import app.prefs.AppPrefs
import app.textlist.TextListAdapter
import app.ui.binding.ListPanelBinding
import com.app.champion.pro.R
import com.lanbelix.sdk.ads.AdManager
import com.lanbelix.sdk.ads.FeatureToggle
import com.lanbelix.sdk.ads.InterstitialAdController
import kotlin.random.Random

class SystemActionActivity : BaseActivity(), FeatureToggle {

    /**
     * Seeded from the clock and used only to pick the random header entry on each animation frame.
     */
    private val randomSource: Random =
        Random(System.currentTimeMillis())
    private lateinit var binding: ListPanelBinding
    private lateinit var stepAdapter: TextListAdapter
    private lateinit var adManager: AdManager
    private lateinit var pathList: Array<String>
    private lateinit var stepList: Array<String>
    private lateinit var finishReceiver: BroadcastReceiver

    private var animator: ValueAnimator? = null
    /**
     * Length of one animator run in milliseconds, which is also the time value passed to
     * showInterstitial.
     */
    private val stepDuration = 15_000L
    /**
     * True only between onResume and onPause or onDestroy, and exposed to the ad SDK through
     * isEnabled.
     */
    private var resumed = false
    /**
     * Runs from 0 up to stepList.size, and reaching the size means every step is finished.
     */
    private var currentStep = 0

    private val category = OptimizationType.DROID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        binding = ListPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        AppPrefs.recordSystemActionRunTime(this)

        adManager = AdManager(
            this,
            this,
            null,
            getString(R.string.Inters)
        )

        binding.emptyText.text = getLocalizedString("system_push_check_system")
        binding.actionButton.text = getLocalizedString("system_push_done")

        // The stored index is zero-based while the asset names count from 1, so index 0 loads
        // "system_push_bps_1".
        val stepsRawIndex = AppPrefs.getCurrentSystemPushActionsIndex(this)
        stepList = getAssetStringArray("system_push_bps_${stepsRawIndex + 1}")
        stepAdapter = TextListAdapter(stepList, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = stepAdapter
        // Highlights the first row, since currentStep is still 0 here.
        stepAdapter.setSelectedPosition(currentStep)

        pathList = getAssetStringArray("system_push_path_list")

        // The button stays hidden until onStepFinished reaches the last step.
        binding.actionButton.visibility = View.INVISIBLE
        binding.headerText.visibility = View.VISIBLE

        // The broadcast is limited to this app by setPackage, and then the whole task is removed.
        binding.actionButton.setOnClickListener {
            val intent = Intent("sch.finish_main_activity")
            intent.setPackage(packageName)
            sendBroadcast(intent)
            finishAndRemoveTask()
        }

        // Registered once in onCreate, and paired with the unregisterReceiver call in onDestroy.
        registerFinishReceiver()

        startAnimation()
    }

    override fun onDestroy() {
        pauseAnimation()

        resumed = false
        // Listeners go first: cancel fires onAnimationEnd, which would start the animator again.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null

        unregisterReceiver(finishReceiver)

        super.onDestroy()
    }

    private fun registerFinishReceiver() {
        finishReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "sch.finish_system_activity") {
                    finish()
                }
            }
        }
        // From API 33, a receiver registered at runtime must declare whether it is exported, and
        // NOT_EXPORTED takes broadcasts only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                finishReceiver, IntentFilter("sch.finish_system_activity"),
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(finishReceiver, IntentFilter("sch.finish_system_activity"))
        }
    }

    override fun onPause() {
        pauseAnimation()
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        resumeAnimation()
        super.onResume()
        resumed = true
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The empty body keeps the user on this screen, so it closes only through the button or the
     * finish broadcast.
     */
    override fun onBackPressed() {
        // disable back button
    }

    /**
     * The step is reported 1-based, so the first of five steps sends step=1 and total_step=5.
     */
    private fun sendStepEvent(adShown: Boolean) {
        val params = Bundle()
        params.putInt("step", currentStep + 1)
        params.putInt("total_step", stepList.size)
        params.putInt("siorc", ConfigReader.readSiorc())
        params.putBoolean("ad_shown", adShown)
        TerraSdk.getInstance().eventSender.logEvent("push_droid_stepper", params)
    }

    /**
     * Does nothing once currentStep equals stepList.size, so the ad callbacks can call it safely
     * after the last step.
     */
    private fun startAnimation() {
        Log.e("inter_issue", "startAnimation: currentStep = $currentStep")
        if (currentStep < stepList.size) {
            category.reportAction()

            // The no-argument Handler posts to the current thread's looper, and the ad callbacks
            // then drive the step's progress.
            Handler().postDelayed({ tryShowInterstitial() }, 100)

            // The old animator's listener goes before cancel, whose onAnimationEnd would start it again.
            animator?.removeAllListeners()
            animator?.cancel()
            // The values 0 to 99 are never read, because the update listener uses each frame only
            // to pick a new random path.
            animator = ValueAnimator.ofFloat(0f, 99f)
            animator?.addUpdateListener { binding.headerText.text = pathList[randomSource.nextInt(pathList.size)] }
            animator?.duration = stepDuration
            animator?.addListener(object : AnimatorListenerAdapter() {
                // While steps remain, the animator restarts itself, so the header keeps cycling
                // until an ad callback advances currentStep.
                override fun onAnimationEnd(animation: Animator) {
                    adManager.interstitialLoader.setAnimationProgressFinished(true)
                    val step = getCurrentStep()
                    if (step < stepList.size) {
                        animator?.start()
                        return
                    }
                    animator?.cancel()
                }
            })
            // Marks progress as unfinished before the run, and onAnimationEnd sets it back to
            // true.
            adManager.interstitialLoader.setAnimationProgressFinished(false)
            animator?.start()
        }
    }

    private fun resumeAnimation() {
        animator?.resume()
    }

    private fun tryShowInterstitial() {
        Log.e("inter_issue", "tryShowInterstitial")
        requireAdManager().interstitialLoader.showInterstitial(
            true,
            interstitialListener,
            stepDuration
        )
    }

    private fun requireAdManager() = adManager

    private val interstitialListener = object : InterstitialAdController.InterstitialListener {
        override fun onAdReadyToShow() = Unit

        // Closing the ad starts the next step's animation and its ad request.
        override fun onAdClosed() {
            Log.e("inter_issue", "InterstitialListener: onAdClosed")
            startAnimation()
        }

        // A shown ad counts as finishing the step; the step advances here, and the next one starts
        // in onAdClosed.
        override fun onAdShowed() {
            Log.e("inter_issue", "InterstitialListener: onAdShowed")
            AppPrefs.recordInterShowTime(this@SystemActionActivity)
            onStepFinished(true)
        }

        // A failed ad still advances the step and then starts the next one at once, since no
        // onAdClosed will follow.
        override fun onError(code: Int, message: String) {
            Log.e("inter_issue", "InterstitialListener: onAdFailed")
            onStepFinished(false)
            startAnimation()
        }
    }

    private fun pauseAnimation() {
        animator?.pause()
    }

    fun getCurrentStep() = currentStep

    /**
     * The guard stops currentStep from going past stepList.size. At equality, the result is
     * reported, the finish button is shown and the header is hidden.
     */
    fun onStepFinished(adShown: Boolean) {
        sendStepEvent(adShown)
        pauseAnimation()
        if (currentStep < stepList.size) {
            currentStep++
            stepAdapter.setSelectedPosition(currentStep)
        }
        if (currentStep == stepList.size) {
            category.reportResult()
            binding.actionButton.visibility = View.VISIBLE
            binding.headerText.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns true only while the activity is in the foreground.
     */
    override fun isEnabled(): Boolean {
        return resumed
    }
}
