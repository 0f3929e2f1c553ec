/*
 * Runs the launch screen: it holds the system splash screen until a background coroutine clears a
 * flag, then asks for privacy consent on the main thread. attachSplashScreen must set
 * mSplashScreen before init reads it, and onDestroy cancels the scope that init creates. Accepting
 * the dialog, or getting no dialog, submits the policy grant, sets up TalkingData and replaces
 * this screen with LauncherActivity. Declining finishes the activity.
 */
package com.ralnoza.hua.activity

import android.content.Intent
import com.ralnoza.hua.App
import com.ralnoza.hua.base.BaseActivity
import com.ralnoza.hua.view.DialogBtnListener
import com.ralnoza.hua.view.PrivacyDialog
import com.image.recognition.R
import com.tendcloud.tenddata.TalkingDataSDK
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.splash.privacy.Callback

//闪屏页（启动页）
class StartActivity : BaseActivity() {

    //记录面板是否已经加载完毕
    private var splashFinished = false

    // Keeps the system splash screen visible while true
    private val keepSplash = AtomicBoolean(true)

    override fun getLayoutId(): Int = R.layout.activity_start

    override fun init() {
        // The condition is checked again while the splash is up, so the splash stays until
        // keepSplash turns false.
        mSplashScreen.setKeepOnScreenCondition { keepSplash.get() }
        // SupervisorJob stops one failing child from cancelling the scope, and the Main dispatcher
        // brings the code after withContext back to the main thread, where the dialog is shown.
        mCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        mCoroutineScope.launch {
            withContext(Dispatchers.IO) {
                splashFinished = true
                // compareAndSet only changes true to false, so once the flag is cleared it stays
                // false.
                keepSplash.compareAndSet(true, false)
            }
            // The privacy check follows the splash job, once, on the main thread.
            checkPrivacy()
        }
    }
    lateinit var mCoroutineScope: CoroutineScope

    lateinit var mSplashScreen: SplashScreen

    // Installs the system splash screen
    override fun attachSplashScreen() {
        super.attachSplashScreen()
        // This must run before init, because the first line of init reads this lateinit field.
        mSplashScreen = installSplashScreen()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending splash job, so checkPrivacy does not run on a destroyed
        // activity.
        mCoroutineScope.cancel()
    }

    // Shows the privacy dialog if needed, otherwise continues straight on
    private fun checkPrivacy(callback: Callback? = null) {
        val showPrivacy = PrivacyDialog.showPrivacy(this, object : DialogBtnListener {

            override fun onPositiveClick() {
                if (callback != null) {
                    callback.onContinue()
                } else {
                    startMainFlow()
                }
            }

            override fun onNegtiveClick() {
                if (callback != null) {
                    callback.onContinue()
                } else {
                    finish()
                }
            }

        })
        // When no dialog is shown there is nothing to wait for, so this takes the same path as
        // accepting.
        if (!showPrivacy) {
            if (callback != null) {
                callback.onContinue()
            } else {
                startMainFlow()
            }
        }
    }

    private fun startMainFlow() {
        UMConfigure.submitPolicyGrantResult(App.getInstance(), true)
        TalkingDataSDK.init(
            App.getInstance(),
            "YOUR_TALKINGDATA_APP_ID",
            getString(R.string.channel),
            ""
        )
        TalkingDataSDK.setReportUncaughtExceptions(true)
        TalkingDataSDK.setConfigurationDisable(15)
        startActivity(Intent(this, LauncherActivity::class.java))
        finish()
        overridePendingTransition(0, 0)
    }

}
