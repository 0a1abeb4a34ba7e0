/*
 * Connects the bottom sheet view, the interactor and the router. List setup is only relayed to the
 * view. A click on the account option closes the sheet and opens the account screen. A click on
 * logout clears local data, ends both sessions, closes the sheet, sets App.isReloadDiscovery and
 * hands a result to the fragment's target.
 */
package com.pellefen.pellefen.ui.accountMenu

import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.pellefen.pellefen.model.AccountMenu
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.utils.AccountMenuOptions

import java.util.ArrayList

class AccountMenuBottomSheetPresenter(private val fragment: Fragment): AccountMenuBottomSheetContract.Presenter, AccountMenuBottomSheetContract.InteractorOutputs {

    /**
     * The cast throws if the given fragment does not implement the View contract.
     */
    private var mView: AccountMenuBottomSheetContract.View? = fragment as AccountMenuBottomSheetContract.View
    private var mInteractor: AccountMenuBottomSheetContract.Interactor = AccountMenuBottomSheetInteractor(this)
    private var mRouter: AccountMenuBottomSheetContract.Router = AccountMenuBottomSheetRouter(fragment)

    override fun initDataListAccount() {
        mView?.initDataListAccount()
    }

    override fun showInitializeView(accountMenuListObject: ArrayList<AccountMenu>) {
        mView?.showInitializeView(accountMenuListObject)
    }

    override fun clickListenerItemAccountMenu(position: Int, context: FragmentActivity) {
        Log.e("position", position.toString())
        // Positions that match neither option's position are ignored, apart from the log line.
        when (position){
            AccountMenuOptions.MY_ACCOUNT.position ->{
                mView?.accountMenuBottomSheetDown()
                mRouter.navigateToMyAccount()
            }

            AccountMenuOptions.LOGOUT.position ->{
                // Delete data of user if exist, and sign-out of facebook and google session
                mInteractor.deleteDataLogoutLocal()
                mInteractor.signOutGoogle()
                mInteractor.signOutFacebook()
                mView?.accountMenuBottomSheetDown()
                mView?.initDataListAccount()

                // Reload discovery layout to change to unlogged layout
                App.isReloadDiscovery = true

                // Return the result to the target fragment
                mRouter.returnContainerBottomSheet()
            }
        }
    }
}
