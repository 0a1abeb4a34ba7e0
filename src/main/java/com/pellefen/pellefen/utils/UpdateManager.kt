/*
 * Runs Google Play in-app updates for one activity. checkForUpdates asks Play for update info,
 * saves the callback that lets the app go on, and then starts a flexible flow, starts an immediate
 * flow, or passes the info to resume. The host activity must forward its activity results to
 * onResult, which uses the request code to decide whether to continue, show a cancel dialog, or go
 * on after a flexible prompt. No install-state listener is registered, so a finished flexible
 * download is noticed only when a later check reaches resume.
 */
package com.pellefen.pellefen.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.pellefen.pellefen.R
import com.pellefen.pellefen.ui.DAYS_FOR_FLEXIBLE_UPDATE
import com.pellefen.pellefen.ui.splash.SplashActivity
import kotlin.system.exitProcess

class UpdateManager(private val activity: Activity, private val view : View) {
    /**
     * Set on each checkForUpdates call; resume or onResult running before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var continueCall: () -> Unit
    /**
     * These codes go to startUpdateFlowForResult, and onResult tells the two flows apart only by
     * them, so they must stay different.
     */
    val updateImmediateRC = 123452
    val updateFlexibleRC = 254321

    val handler : AppUpdateManager by lazy { AppUpdateManagerFactory.create(activity) }

    fun checkForUpdates(continueWith: () -> Unit){
        continueCall = continueWith
        // If the task for the update info has already failed, updates are skipped and the app
        // continues at once.
        val exception = handler.appUpdateInfo.exception
        if(exception !=null){
            Log.e("exception", exception.toString())
            continueWith()
        }else{
            handler.appUpdateInfo.addOnFailureListener {
                Log.e("Fail update", it.toString())
                continueWith()
            }
            handler.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                Log.d("Check", "go ${appUpdateInfo.updateAvailability()}")
                // Updates that are less than 90 days stale are offered as flexible, older ones as immediate
                if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && (appUpdateInfo.clientVersionStalenessDays() ?: -1) < DAYS_FOR_FLEXIBLE_UPDATE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)){
                    Log.d("Asking", "UPDATE FLEXIBLE")
                    handler.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, updateFlexibleRC)
                }else if(appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS){
                    Log.d("Asking", "CONTINUE UPDATING")
                    handler.startUpdateFlowForResult(appUpdateInfo,AppUpdateType.IMMEDIATE, activity, updateImmediateRC)
                }else if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && (appUpdateInfo.clientVersionStalenessDays() ?: 100) >= DAYS_FOR_FLEXIBLE_UPDATE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                    Log.d("Asking", "UPDATE INMEDIATE")
                    handler.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, updateImmediateRC)
                }else{
                    // Reached when there is no update, or an update is available but its allowed
                    // type does not match its staleness.
                    resume(appUpdateInfo)
                }
            }
        }
    }

    /**
     * Any other state, such as a download still pending or in progress, matches no branch, so
     * neither the callback nor the snackbar runs.
     */
    fun resume(updateInfo: AppUpdateInfo){
        if(updateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE){
            continueCall()
        }else if(updateInfo.installStatus() == InstallStatus.DOWNLOADED){
            showCompletedUpdate()
        }else if(updateInfo.installStatus() == InstallStatus.INSTALLED || updateInfo.installStatus() == InstallStatus.UNKNOWN){
            continueCall()
        }
    }

    fun onResult(requestCode: Int, resultCode: Int){
        // A declined immediate update shows a dialog: one action relaunches SplashActivity in a
        // new task and ends the process, and the other closes every activity in the task.
        if(requestCode == updateImmediateRC && resultCode != Activity.RESULT_OK){
            activity.showSnackBarCustom(view, "Actualización cancelada", R.color.danger_400, R.color.brand_primary_800).show()

            activity.customDialog(
                activity.getString(R.string.update_cancelled),
                activity.getString(R.string.update_cancelled_message),
                "Actualizar",
                activity.getString(R.string.exit),
                {
                    val restartIntent = Intent(activity, SplashActivity::class.java)
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(restartIntent)
                    activity.finish()
                    exitProcess(0)
                },
                {
                    activity.finishAffinity()
                },
                false
            )
        }else if(requestCode == updateFlexibleRC){
            // A flexible prompt never blocks the app: it continues whether the user accepted or
            // declined.
            if(resultCode != Activity.RESULT_OK){
                activity.showSnackBarCustom(view, "Actualización cancelada", R.color.danger_400, R.color.brand_primary_800).show()
            }
            continueCall()
        }else if(requestCode == updateImmediateRC && resultCode == Activity.RESULT_OK){
            continueCall()
        }
    }

    private fun showCompletedUpdate(){
        // LENGTH_INDEFINITE keeps the prompt on screen until the user taps the action, which calls
        // completeUpdate to install the downloaded update.
        val snackbar = Snackbar.make(
            view,
            "Nueva versión disponible",
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction("Instalar") {
            handler.completeUpdate()
        }
        snackbar.show()
    }
}
