/*
 * Shows a pattern lock screen that either records a new photo-lock pattern or shows a "forgot
 * pattern" button, depending on a string extra in the launching intent. The companion launcher
 * adds the extra that selects setup mode; without it the screen starts in the other mode. The
 * button's text serves as the mode flag that both the pattern listener and the click handler read.
 * In setup mode, each completed pattern is stored in mDots, the button appears once the pattern
 * has at least two dots, and clicking it sends the encoded pattern to the server and closes the
 * screen on success.
 */
package com.dorvevia.loversign.controller.clouddisk.photocloud

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorvevia.loversign.R
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel
import com.dorvevia.loversign.core.manager.event.EventManager
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping
import com.dorvevia.loversign.core.manager.user.manager.UserManager
import com.dorvevia.loversign.core.utils.tool.ImageLoad
import com.dorvevia.loversign.core.utils.tool.Utils
import com.dorvevia.loversign.core.view.patternlockview.PatternLockView
import com.dorvevia.loversign.core.view.patternlockview.listener.PatternLockViewListener
import com.dorvevia.loversign.core.view.patternlockview.utils.ResourceUtils
import com.dorvevia.loversign.core.view.snackbar.XToast
import com.dorvevia.loversign.service.core.network.impl.LoverLoad
import com.dorvevia.loversign.service.core.network.model.XModel

import java.util.HashMap

@LayoutMapping(mapping = R.layout.activity_setting_photo_lock)
class SettingPhotoLockActivity : BaseActivity<XViewModel>() {

    companion object {
        /**
         * Starts this screen in setup mode by adding the "设置锁" extra under the same key string as
         * KEY, so the two strings must stay identical.
         */
        fun settingLock( aContext: Context) {
            val lambdaIntent = Intent(aContext, SettingPhotoLockActivity::class.java)
            lambdaIntent.putExtra("com.dorvevia.loversign.controller.lock.PatternLockView", "设置锁")
            aContext.startActivity(lambdaIntent)
        }
    }

    private lateinit var mPatternLockView: PatternLockView
    /**
     * Last completed pattern; it stays set after the view is cleared, because onCleared does not
     * reset it.
     */
    private var mDots: List<PatternLockView.Dot>? = null
    private lateinit var button: TextView
    private val KEY = "com.dorvevia.loversign.controller.lock.PatternLockView"
    private val mPatternLockViewListener = object : PatternLockViewListener {
        override fun onStarted() {
            Log.d(javaClass.name, "Pattern drawing started")
        }

        override fun onProgress(progressPattern: List<PatternLockView.Dot>) {
        }

        // Keeps every completed pattern, but changes the button only in setup mode: one dot hides
        // the confirm button and two or more show it.
        override fun onComplete(pattern: List<PatternLockView.Dot>) {
            mDots = pattern
            if (button.text.toString() == "确定") {
                if (pattern.size >= 2) {
                    button.visibility = View.VISIBLE
                } else {
                    button.visibility = View.GONE
                }
            }
        }

        override fun onCleared() {
            Log.d(javaClass.name, "Pattern has been cleared")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 19 and above, hides the status and navigation bars in sticky immersive mode so
        // the lock screen fills the display.
        if (Build.VERSION.SDK_INT >= 19) {
            val decorView = window.decorView
            val option = (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                    or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decorView.systemUiVisibility = option
        }
        totalState()
        topReservedSpace(findViewById(R.id.topView))
        ImageLoad.loadUserRoundImage(this, UserManager.getManager().user.imagepath, findViewById(R.id.profile_image))

        findViewById<TextView>(R.id.profile_name).apply {
            text = "请输入隐私图案"
            isSelected = true
        }
        mPatternLockView = findViewById(R.id.patter_lock_view)
        mPatternLockView.apply {
            dotCount = 3
            dotNormalSize = ResourceUtils.getDimensionInPx(this@SettingPhotoLockActivity, R.dimen.pattern_lock_dot_size).toInt()
            dotSelectedSize = ResourceUtils.getDimensionInPx(this@SettingPhotoLockActivity, R.dimen.pattern_lock_dot_selected_size).toInt()
            pathWidth = ResourceUtils.getDimensionInPx(this@SettingPhotoLockActivity, R.dimen.pattern_lock_path_width).toInt()
            isAspectRatioEnabled = true
            aspectRatio = PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS
            setViewMode(PatternLockView.PatternViewMode.CORRECT)
            dotAnimationDuration = 150
            pathEndAnimationDuration = 100
            correctStateColor = ResourceUtils.getColor(this@SettingPhotoLockActivity, R.color.locak_bg)
            isInStealthMode = false
            isTactileFeedbackEnabled = true
            setInputEnabled(true)
            addPatternLockListener(mPatternLockViewListener)
            wrongStateColor = ContextCompat.getColor(this@SettingPhotoLockActivity, R.color.red)
        }
        button = findViewById(R.id.button)
        button.textSize = 20f
        // Kotlin's nullable String.equals returns false for a missing extra, so any launch without
        // "设置锁" falls into the "忘记了图案？" branch with smaller text and a visible button.
        if (intent.getStringExtra(KEY).equals("设置锁")) {
            button.text = "确定"
            button.textSize = 20f
            // The confirm button stays hidden until onComplete sees a pattern of at least two
            // dots.
            button.visibility = View.GONE
        } else {
            button.text = "忘记了图案？"
            button.textSize = 12f
            button.visibility = View.VISIBLE
        }
        // Only the "确定" text triggers an action, so in the other mode this handler does nothing.
        button.setOnClickListener {
            if (button.text.toString() == "确定") {
                if (mDots != null) {
                    // Repeats the two-dot minimum from onComplete in case a shorter pattern was
                    // stored after the button became visible.
                    if (mDots!!.size >= 2) {
                        val map = HashMap<String, Any>()
                        val pStr = Utils.decodeLock(mDots)
                        map["PASSWORD"] = pStr
                        // Sends the encoded pattern as PASSWORD to the save endpoint; the map and
                        // the true flag go through LoverLoad.get.
                        LoverLoad<XModel<Any>>().setInterface("/photo/saveSettingPasswordPhotoLock")
                                .setListener {
                                    // Only on success does it post event 75 with the encoded
                                    // pattern and close the screen; on failure the user stays and
                                    // can redraw.
                                    if (it.isSuccess()) {
                                        EventManager.post(75, Utils.decodeLock(mDots))
                                        finish()
                                    }
                                    // The toast shows the server's desc after every response,
                                    // success or not.
                                    XToast.success(it.desc)
                                }.get(map, true)
                    }
                }
            }
        }
    }

}
