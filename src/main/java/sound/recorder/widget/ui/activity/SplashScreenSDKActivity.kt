/*
 * Shows a splash screen styled from shared preferences, then either closes at once or asks the
 * user about an update or maintenance. onStart reads the stored colour, name, version and config
 * name. When a config name and a nonzero version code are both stored, it fetches remote config,
 * turns the remote "jsonName" string into a MenuConfig through getJsonConfig, and passes that to
 * checkAppVersion. checkAppVersion either calls finishWithResult or opens the dialog from
 * showUpdateDialog. That dialog's buttons finish with a result, open the store or close the task.
 */
package sound.recorder.widget.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import base.BaseActivity

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import databinding.SplashBinding

import widgets.RecordingWidgetHelper

import prefs.SharedPrefs

import sound.recorder.widget.model.MenuConfig

import virtual.dholak.instrument.R

class SplashScreenSDKActivity : BaseActivity() {
    private lateinit var binding: SplashBinding
    /**
     * Read from preferences in onStart before the fetch is started, so the non-null assertions in
     * checkAppVersion depend on onStart having run first.
     */
    private var localVersionCode: Int? = null

    /**
     * Serves only as a non-null gate: each preference read in onStart is wrapped in its let.
     */
    private var configHelper: RecordingWidgetHelper? = null
    private var updateDialog: Dialog? = null
    /**
     * Starts as the stored "jsonName" preference and is overwritten by the remote "jsonName" value
     * when the fetch completes.
     */
    var jsonConfig = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the layout is set up here. Styling and the version check run in onStart, so they
        // repeat each time the activity becomes visible again.
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Maintenance wins over any update. A forced update and an optional one both need
     * livevc to be non-null, and only apply when the live code is higher; else the splash finishes.
     * Example: local 12 and live 14 shows the dialog, while local 14 and live 14 finishes.
     */
    private fun checkAppVersion(config: MenuConfig) {
        val livevc = config.versionCode
        val update = config.forceUpdate
        val maintenance = config.maintenance
        val showDialog = config.showDialog
        Log.d("infoSDK", "App version code now = $localVersionCode , App version code live = $livevc")
        // Nothing is shown unless showDialog is exactly true; false or null finishes at once.
        if (showDialog == true){
            if (maintenance == true){
                val value = getString(R.string.dialog_maintenance)
                showUpdateDialog(value)
            }
            else if(update == true){
                // When forceUpdate is true but the live code is not higher, the splash finishes
                // without trying the optional-update branch.
                if (livevc != null && localVersionCode!! < livevc){
                    val value = getString(R.string.dialog_msg_update_app)
                    showUpdateDialog(value)
                }
                else{
                    finishWithResult()

                }
            }
            else if(livevc != null && localVersionCode!! < livevc){
                val value = getString(R.string.dialog_msg_update_app_version)
                showUpdateDialog(value)
            }
            else{
                finishWithResult()
            }
        }
        else{
            finishWithResult()
        }

    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    override fun onStart() {
        super.onStart()
        FirebaseApp.initializeApp(this)
        configHelper = RecordingWidgetHelper(this)
        jsonConfig = SharedPrefs.getPreferences().getString("jsonName", "").toString()

        // The stored string must be a colour that Color.parseColor accepts, such as "#FF3366". An
        // empty value keeps the layout's own background.
        if (configHelper?.let { SharedPrefs.getPreferences().getString("backgroundSplashScreen", "") }
                .toString().length > 0) {
            binding.layoutSplash.setBackgroundColor(
                Color.parseColor(
                    configHelper?.let {
                        SharedPrefs.getPreferences().getString("backgroundSplashScreen", "")
                    })
            )
        }

        if (configHelper?.let { SharedPrefs.getPreferences().getString("appName", "") }
                .toString().length > 0)  {
            // With appName "Recorder" and versionName "2.1", the label reads "Recorder", with "v
            // 2.1" on a second line.
            binding.tvAppName.text = "${
                configHelper?.let {
                    SharedPrefs.getPreferences().getString("appName", "")
                }}\nv ${configHelper?.let {
                    SharedPrefs.getPreferences().getString("versionName", "")
                }}"
        }

        localVersionCode = configHelper?.let { SharedPrefs.getPreferences().getInt("versionCode", 0) }

        // An empty stored config name skips the fetch and finishes straight away.
        if (configHelper?.let { SharedPrefs.getPreferences().getString("jsonName", "") }.toString().length > 0){
            // A missing versionCode reads as the default 0, so the activity finishes without
            // fetching when no local version is known.
            if (configHelper?.let { SharedPrefs.getPreferences().getInt("versionCode", 0) } == 0 || configHelper?.let {
                    SharedPrefs.getPreferences().getInt("versionCode", 0)
                } == null){

                finishWithResult()
            }
            else{
                // Fetch the remote config, then check the app version once it completes
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setFetchTimeoutInSeconds(1)
                    .setMinimumFetchIntervalInSeconds(10)
                    .build()
                remoteConfig.setConfigSettingsAsync(configSettings)
                // The listener runs on success and failure alike. It is scoped to this activity,
                // so it is removed once the activity stops.
                remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
                    jsonConfig = remoteConfig.getString("jsonName")
                    checkAppVersion(getJsonConfig(jsonConfig))


                }
            }
        }
        else{
            finishWithResult()
        }
    }
    // onStart fetches again and shows a new dialog, so the one shown is closed here.
    override fun onStop() {
        updateDialog?.dismiss()
        super.onStop()
    }

    private fun finishWithResult(exit: Boolean = false) {
        // RESULT_OK is always set. The "exit" extra is added only when exit is true.
        val resultIntent = Intent()
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        if (exit) resultIntent.putExtra("exit", true)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun showUpdateDialog(str : String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_alert_update)
        // Back presses and outside touches cannot close the dialog, so the user must choose a
        // button.
        dialog.setCancelable(false)
        val tvMessage = dialog.findViewById<TextView>(R.id.tv_message)
        val btnOk = dialog.findViewById<Button>(R.id.btn_primary)
        val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)
        tvMessage.text = str
        btnOk.setOnClickListener {
           // The message text doubles as the dialog's mode: it is compared against the three
           // string resources to decide what each button does.
           if (str == getString(R.string.dialog_msg_update_app)||str== getString(R.string.dialog_msg_update_app_version) ){
               val appPackageName =packageName // getPackageName() from Context or Activity object
               try {
                   // The market URI needs a store app. When no activity handles it, the web page
                   // for the same package is opened instead.
                   startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
               } catch (anfe: ActivityNotFoundException) {
                   startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
               }
               // The result is delivered 5000 ms after the store opens, so the splash stays in the
               // back stack meanwhile. After a forced update it asks the caller to exit.
               Handler(Looper.getMainLooper()).postDelayed({
                   finishWithResult(str == getString(R.string.dialog_msg_update_app))
               }, 5000)

           }
            else if (str == getString(R.string.dialog_maintenance)){
               // Maintenance closes this activity and those below it in the same task, instead of
               // returning a result.
               finishAffinity()
           }
        }
        // Only the optional update offers a Cancel button, which finishes normally so the app
        // carries on.
        if (str == getString(R.string.dialog_msg_update_app_version)){
            btnCancel.visibility = View.VISIBLE

        }
        else if (str == getString(R.string.dialog_maintenance)){
            btnOk.text = "Exit"
        }
        btnCancel.setOnClickListener {
            dialog.dismiss()
            finishWithResult()
        }
        updateDialog = dialog
        dialog.show()
    }

}
