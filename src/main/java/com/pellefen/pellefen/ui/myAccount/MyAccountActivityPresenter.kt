/*
 * Connects the account view, interactor and router. Clicks arrive by view id, local user data
 * flows from the interactor into the view, and delete results decide whether local data is wiped
 * and the screen closed. The token and user id are cached from the loaded user and later sent with
 * the delete request.
 */
package com.pellefen.pellefen.ui.myAccount

import android.app.Activity
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.DeleteAccountResponse
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.utils.deleteDialog
import retrofit2.Response

class MyAccountActivityPresenter (private val activity: Activity) : MyAccountActivityContract.Presenter, MyAccountActivityContract.InteractorOutputs {

    /**
     * The activity has to implement the View interface, or this cast throws when the presenter is
     * built.
     */
    private var mView: MyAccountActivityContract.View = activity as MyAccountActivityContract.View
    private var mInteractor: MyAccountActivityContract.Interactor = MyAccountActivityInteractor(this)
    private var mRouter: MyAccountActivityContract.Router = MyAccountActivityRouter(activity)

    /**
     * Both stay empty strings unless the loaded user has a token and an id.
     */
    private var accessToken: String = ""
    private var userId: String = ""

    override fun getUserDataLocal() {
        mInteractor.getUserDataLocal()
    }

    override fun showDelete() {
        activity.deleteDialog(actionDelete = {
            mView.showLoader()
            mInteractor.deleteAccount(accessToken, userId)
        })
    }

    override fun onClickListener(option: Int) {
        when(option) {
            R.id.btnTerms -> mRouter.goTerms()
            R.id.btnPrivacy -> mRouter.goPrivacyPolicy()
            // Logout clears local data first, then signs out of both providers and flags App to
            // reload discovery before the router closes the screen.
            R.id.btnLogout -> {
                mInteractor.deleteDataLogoutLocal()
                mInteractor.signOutGoogle()
                mInteractor.signOutFacebook()

                App.isReloadDiscovery = true
                mRouter.finishLogout()
            }
            R.id.btnDeleteAccount -> {
                mView.showDelete()
            }
        }
    }

    override fun deleteAccount(accessToken: String, userId: String) {
        TODO("Not yet implemented")
    }

    /*
        INTERACTOR OUTPUT
    */
    override fun getUserDataLocalOutput(userData: User?) {
        userData?.token?.let {
            accessToken = it
        }

        userData?.id?.let {
            userId = it
        }

        mView.showUserData(userData)
    }

    override fun deleteAccountOutput(dataResumeByIdResponse: DeleteAccountResponse) {
        mView.hideLoader()
        mInteractor.deleteDataLogoutLocal()

        mRouter.finishDelete()
    }

    override fun deleteAccountFailureError() {
        mView.hideLoader()
    }

    override fun deleteAccountOutputError(errorCode: Int, response: Response<DeleteAccountResponse>, userId: String) {
        mView.hideLoader()
        // Only 404 also wipes local data and closes the screen, which under the interactor's rules
        // means a 404 without a body. Any other code, such as 500, only hides the loader.
        when (errorCode) {
            404 -> {
                mInteractor.deleteDataLogoutLocal()
                mRouter.finishDelete()
            }
        }
    }
}
