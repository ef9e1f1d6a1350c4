/*
 * Shows a full-screen incoming-call screen for a call held by PhoneCallManager. The intent carries
 * a main and a sub call id. initCall looks up the main call, draws the saved image or video
 * background, the carrier and region line and the contact name, and registers a state listener.
 * The reject and answer buttons, any state other than ringing, and onStop all end in exitApp,
 * which closes every activity and kills the process. If the main call is gone, the sub call takes
 * its place before the screen gives up.
 */
package com.evvalio.clockor.icon.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Process
import android.telecom.Call
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evvalio.clockor.icon.App
import com.evvalio.clockor.icon.R
import com.evvalio.clockor.icon.base.BaseActivity
import com.evvalio.clockor.icon.call.IPhoneCallInterface
import com.evvalio.clockor.icon.call.MobileNumberUtils
import com.evvalio.clockor.icon.call.PhoneCallManager
import com.evvalio.clockor.icon.util.SharedPreferencesUtils
import com.evvalio.clockor.icon.view.CustomVideoView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import java.io.File
import android.provider.ContactsContract
import kotlin.concurrent.thread
import kotlin.system.exitProcess

class CallShowActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_call_show
    }

    /**
     * Every assignment, including the empty fallback from parseIntent, is also pushed to the
     * manager as its main call id.
     */
    private var mMainCallId: String = ""
        set(value) {
            field = value

            PhoneCallManager.getInstance().setMainCallId(field)
        }
    private var mSubCallId: String? = null
    private var mCallStateListener = object : IPhoneCallInterface {
        override fun onCallStateChanged(call: Call?, state: Int) {
            // Only ringing keeps the screen open. Any other state ends the process.
            println("onCallStateChaned: $mMainCallId, $mSubCallId state = $state")

            when (state) {
                Call.STATE_RINGING -> {

                }
                else -> {
                    exitApp()
                }
            }
        }
    }

    override fun init() {
        println("CallShow: init")
        parseIntent(intent)

        initCall()

        findViewById<QMUIAlphaTextView>(R.id.qtv_preview1).setOnClickListener {
            PhoneCallManager.getInstance().disconnect(mMainCallId)
            exitApp()
        }

        findViewById<QMUIAlphaTextView>(R.id.qtv_preview2).setOnClickListener {
            PhoneCallManager.getInstance().answer(mMainCallId)
            exitApp()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        parseIntent(intent)

        initCall()
    }

    /**
     * A null intent leaves both ids unchanged.
     */
    private fun parseIntent(intent: Intent?) {
        intent?.let {
            mMainCallId = it.getStringExtra(EXTRA_MAIN_CALL_ID) ?: ""
            mSubCallId = it.getStringExtra(EXTRA_SUB_CALL_ID)
        }
    }

    /**
     * The call must be looked up again on each new intent, because the ids may now name a
     * different call.
     */
    private fun initCall() {
        val call = PhoneCallManager.getInstance().getCallById(mMainCallId)
        if (call == null) {
            checkFinish()
            return
        }

        // If both ids name the same call, the background, listener and caller details are skipped.
        if (mMainCallId == mSubCallId) {
            return
        }

        // The background path comes from the "myShow" preferences, and an empty default means no
        // background is shown.
        val path = SharedPreferencesUtils(this, "myShow").getValue("showPath", "")
        initShow(path)

        val mgr = PhoneCallManager.getInstance()
        mgr.hold(mMainCallId, false)
        mgr.registerCallStateListener(mMainCallId, mCallStateListener)

        mgr.getNumberByCallId(mMainCallId).let {
            findContact(it)
            findViewById<TextView>(R.id.tv_address).text =
                MobileNumberUtils.getCarrier(it) + " " + MobileNumberUtils.getGeo(it)
        }
    }

    private fun initShow(path: String) {
        if (path.isEmpty()) return

        if (path.startsWith("http")) {
            // A remote video uses the same URL with .jpg in place of .mp4 as a still image, for
            // example clip.mp4 becomes clip.jpg. The image shows until the video is prepared.
            if (path.endsWith(".mp4")) {
                Glide.with(this).load(path.replace(".mp4", ".jpg")).into(findViewById(R.id.image_view))
                loadVideo(path)
            } else {
                Glide.with(this).load(path).into(findViewById(R.id.image_view))
            }
        } else {
            val file = File(path)
            if (file.exists()) {
                Glide.with(this).load(path).into(findViewById(R.id.image_view))
                // For a local file, the MIME type is guessed from the extension alone, and only
                // video types start playback over the image.
                val type = MimeTypeMap.getFileExtensionFromUrl(path)
                val fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type)
                if (fileType?.contains("video") == true) {
                    loadVideo(path)
                }
            }
        }
    }

    private fun loadVideo(path: String) {
        try {
            findViewById<CustomVideoView>(R.id.video_view).setVideoPath(path)
            findViewById<CustomVideoView>(R.id.video_view).setOnPreparedListener {
                // 设置静音
                it.setVolume(0f, 0f)
                // The still image is hidden only once the first frame can play, so the screen
                // never goes blank while the video loads.
                findViewById<ImageView>(R.id.image_view).visibility = View.GONE
                findViewById<CustomVideoView>(R.id.video_view).start()
            }
            // Seeking to zero and starting again on completion loops the video for as long as the
            // call rings.
            findViewById<CustomVideoView>(R.id.video_view).setOnCompletionListener {
                findViewById<CustomVideoView>(R.id.video_view).seekTo(0)
                findViewById<CustomVideoView>(R.id.video_view).start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If main call A is gone and sub call B exists, B becomes the main call and initCall runs
     * again. With the sub id now null, a second miss exits.
     */
    private fun checkFinish() {
        mSubCallId?.let {
            mMainCallId = it
            mSubCallId = null

            initCall()
        }?: run {
            exitApp()
        }
    }

    private fun findContact(number: String) {
        // Without contact permission, the name view keeps its layout text.
        if (!XXPermissions.isGranted(this, Permission.READ_CONTACTS)) return

        // The name starts as the raw number, so it still shows when no contact matches.
        var name: String? = number
        thread {
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER)
            // The number is compared against each stored number twice, once with spaces removed
            // and once with hyphens removed. A stored "555 0100" or "555-0100" then matches
            // "5550100". Only the first row's name is used.
            contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                "REPLACE(${ContactsContract.CommonDataKinds.Phone.NUMBER}, ?, ?)=? or REPLACE(${ContactsContract.CommonDataKinds.Phone.NUMBER}, ?, ?)=?",
                arrayOf(" ", "", number, "-", "", number),
                null)?.let {
                if (it.moveToFirst()) {
                    name = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                }

                it.close()
            }

            runOnUiThread {
                findViewById<TextView>(R.id.tv_name).text = name
            }
        }
    }

    /**
     * The activities are finished first. Then the process kills itself, and exitProcess stops the
     * VM if the kill has not yet taken effect.
     */
    private fun exitApp() {
        println("CallShow: exitApp")
        App.getContext().finishAllActivities()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    override fun onStop() {
        super.onStop()

        exitApp()
    }

    companion object {
        private const val EXTRA_MAIN_CALL_ID = "extra_main_call_id"
        private const val EXTRA_SUB_CALL_ID = "extra_sub_call_id"
        private const val EXTRA_IS_FOREGROUND = "extra_is_foreground"

        fun actionStart(context: Context, mainCallId: String?, isForeground: Boolean?) {
            val intent = Intent(context, CallShowActivity::class.java)
            // Starting an activity from a context that is not an activity needs a new task.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(EXTRA_MAIN_CALL_ID, mainCallId)
            // The sub call id is read from the manager when the screen is launched, not when it is
            // shown.
            intent.putExtra(EXTRA_SUB_CALL_ID, PhoneCallManager.getInstance()
                .getSubCallId(mainCallId))
            intent.putExtra(EXTRA_IS_FOREGROUND, isForeground)
            context.startActivity(intent)

            println("actionStart")
        }
    }
}
