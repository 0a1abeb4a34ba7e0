/*
 * Clears local user data on logout and ends the external login sessions. deleteDataLogoutLocal
 * empties three Realm tables in one transaction, closes the instance and resets App.userAge to 0.
 * The Google and Facebook sign-outs are separate calls that the presenter makes in turn.
 */
package com.pellefen.pellefen.ui.accountMenu

import com.facebook.login.LoginManager
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App

import io.realm.Realm

class AccountMenuBottomSheetInteractor(private val mIOutput: AccountMenuBottomSheetContract.InteractorOutputs): AccountMenuBottomSheetContract.Interactor {

    override fun deleteDataLogoutLocal() {
        val mResults: Realm = Realm.getDefaultInstance()
        mResults.beginTransaction()
        mResults.delete(User::class.java)
        mResults.delete(FavoritesIds::class.java)
        mResults.delete(RatingsIds::class.java)
        mResults.commitTransaction()
        mResults.close()

        // Read the login state and reset userAge after logout
        App.isUserLoggedIn()
        App.userAge = 0
    }

    override fun signOutGoogle() {
        // If App.googleSignInClient is null, the safe call skips the sign-out.
        App.googleSignInClient?.signOut()
    }

    override fun signOutFacebook() {
        LoginManager.getInstance().logOut()
    }
}
