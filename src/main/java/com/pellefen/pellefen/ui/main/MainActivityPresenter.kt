/*
 * Presenter for the main activity: it drives the activity through its View interface and owns an
 * interactor that reports back through the InteractorOutputs methods. showNewDataRegister opens a
 * dialog with the stored token and this presenter, and updateData forwards the values to
 * patchUserData. Success comes back to getProfileOutput, which saves the profile and confirms with
 * a snackbar. Errors come back to getProfileOutputError or getProfileFailureError. It also shows
 * startup snackbars from intent extras, opens the login bottom sheet and gates the in-app review
 * prompt with counters kept on App.
 */
package com.pellefen.pellefen.ui.main

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.tasks.Task
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.checkRate
import com.pellefen.pellefen.ui.login.LoginBottomSheetFragment
import com.pellefen.pellefen.ui.main.MainActivityContract.Interactor
import com.pellefen.pellefen.ui.main.MainActivityContract.InteractorOutputs
import com.pellefen.pellefen.ui.main.MainActivityContract.Presenter
import com.pellefen.pellefen.ui.main.MainActivityContract.View
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault
import com.pellefen.pellefen.utils.registerNewDataDialog
import com.pellefen.pellefen.utils.showSnackBarCustom
import io.sentry.SentryLevel
import retrofit2.Response

class MainActivityPresenter (private val activity: FragmentActivity) : Presenter,
    InteractorOutputs {
    /**
     * The interactor gets this presenter as its output, so network results come back to the
     * methods below.
     */
    private var mInteractor: Interactor =
        MainActivityInteractor(this)
    /**
     * The activity must implement View, or this cast throws ClassCastException when the presenter
     * is built.
     */
    private var mView: View = activity as View
    override fun initBottomNavigation(savedInstanceState: Bundle?) {
        // The first fragment is loaded only on a fresh start; when savedInstanceState is non-null
        // it is not loaded again.
        savedInstanceState ?: mView.loadFirstFragment()
        mView.init()
        // A missing extras bundle gives null and a missing key gives false, so a snackbar appears
        // only for an explicit true; when both flags are set, both snackbars are requested, the
        // deleted-user one first.
        val failedTokenRefresh: Boolean? = activity.intent.extras?.getBoolean("refreshTokenExpiredMessage")
        val deletedUserMessageSnack = activity.intent.extras?.getBoolean("deletedUserMessage")
        if (deletedUserMessageSnack == true) {
            mView.showSnackBar(
                activity.getString(R.string.deleteUserMessage)
            )
        }
        if (failedTokenRefresh == true) {
            mView.showSnackBar(
                activity.getString(R.string.snkRefreshTokenExpired)
            )
        }

    }

    override fun sendAnalytics(constantAnalytics: Analytics) {
        mInteractor.sendAnalytics(constantAnalytics)
    }

    override fun googleServiceCheck() {
        mView.googleServiceCheck()
    }

    override fun showNewDataRegister() {
        // Without a stored token no dialog is shown.
        mInteractor.getUserToken()?.let { registerNewDataDialog(activity, this, it) }
    }

    override fun updateData(accessToken: String, age: String, gender: String) {
        mInteractor.patchUserData(accessToken, age, gender)
    }

    override fun showLoginBottomSheet() {
        val modalBottomSheetFragment = LoginBottomSheetFragment()
        val args = Bundle().also { arg ->
            arg.putString("navBarSelected", "first")
        }
        modalBottomSheetFragment.arguments = args
        modalBottomSheetFragment.retainInstance = true
        // Needs at least one fragment in the activity's fragment manager, since first() throws on
        // an empty list; the first fragment becomes the target under the LOGIN_BOTTOM_SHEET
        // request code.
        modalBottomSheetFragment.setTargetFragment(activity.supportFragmentManager.fragments.first(),RequestCode.LOGIN_BOTTOM_SHEET)
        modalBottomSheetFragment.show(activity.supportFragmentManager, "BOTTOM_SHEET_LOGIN")

    }

    override fun rateApp() {
        // continuePlaying is cleared on every call, even when no review is requested.
        App.continuePlaying = false
        if (App.timeToRate >= checkRate)
        {
            // The counter is reset before the asynchronous request, so later calls do not ask
            // again until timeToRate climbs back to checkRate.
            App.timeToRate = 0
            val requestReview: Task<ReviewInfo> = App.manager.requestReviewFlow()
            requestReview.addOnCompleteListener { task: Task<ReviewInfo?> ->
                if (task.isSuccessful) {
                    // We can get the ReviewInfo object
                    val reviewInfo = task.result
                    val flow = App.manager.launchReviewFlow(activity, reviewInfo)
                    flow.addOnSuccessListener { aVoid: Void? -> }
                } else {
                    // There was some problem, continue regardless of the result.
                    Log.e("task error", task.exception?.message.toString())
                }
            }
        }
    }

    override fun getProfileOutput(dataProfileResponse: ProfileResponse) {
        // The profile is saved before the snackbar; any exception from showing the snackbar is
        // swallowed, so it cannot undo the saved data.
        mInteractor.updateProfile(dataProfileResponse)
        try {
            activity.showSnackBarCustom(
                activity.window.decorView,
                activity.getString(R.string.patchComplete),
                R.color.success_400,
                R.color.black
            ).show()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun getProfileOutputError(responseCode: Int, response: Response<ProfileResponse>) {
        try {
            activity?.let {
                // The snackbar and the Sentry report appear only when the qualified error has
                // errorSentrySend set; otherwise nothing is shown here, and an
                // IllegalStateException is ignored.
                val errorApi = qualifyResponseErrorDefault(response, responseCode, it)
                if (errorApi.errorSentrySend){
                    mView.showSnackBar(
                        activity.resources.getString(R.string.snkDefaultApiFailureError)
                    )
                    mInteractor.sendSentryError(errorApi, SentryLevel.ERROR)
                }
            }
        } catch (illegalStateException: IllegalStateException) {
        }
    }

    /**
     * A transport failure always gets the generic snackbar and, unlike an HTTP error, is not
     * reported to Sentry.
     */
    override fun getProfileFailureError() {
        try {
            activity?.let {
                mView.showSnackBar(
                    activity.resources.getString(R.string.snkDefaultApiFailureError)
                )
            }
        } catch (illegalStateException: IllegalStateException) {
        }
    }
}
