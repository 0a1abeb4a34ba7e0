/*
 * Declares the roles of the account menu bottom sheet. The presenter relays list setup between
 * itself and the view. It sends logout clean-up to the interactor and navigation to the router.
 * InteractorOutputs declares no callbacks.
 */
package com.pellefen.pellefen.ui.accountMenu

import androidx.fragment.app.FragmentActivity

import com.pellefen.pellefen.model.AccountMenu

import java.util.ArrayList

interface AccountMenuBottomSheetContract {
interface View{
    fun initDataListAccount()
    fun showInitializeView(accountMenuListObject: ArrayList<AccountMenu>)
    fun accountMenuBottomSheetDown()
}

interface Presenter{
    fun initDataListAccount()
    fun clickListenerItemAccountMenu(position: Int, context: FragmentActivity)
    fun showInitializeView(accountMenuListObject: ArrayList<AccountMenu>)
}

interface Router{
    fun returnContainerBottomSheet()
    fun navigateTabMyList(context: FragmentActivity)
    fun navigateToMyAccount()
}

interface Interactor{
    fun deleteDataLogoutLocal()
    fun signOutGoogle()
    fun signOutFacebook()
}

interface InteractorOutputs{

}
}
