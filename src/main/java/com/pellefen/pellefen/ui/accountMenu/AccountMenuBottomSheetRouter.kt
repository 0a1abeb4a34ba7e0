/*
 * Carries out navigation for the account menu. It can hand a result to the fragment's target
 * fragment, start the account activity, or switch the bottom navigation tab.
 */
package com.pellefen.pellefen.ui.accountMenu

import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.ui.myAccount.MyAccountActivity

class AccountMenuBottomSheetRouter(private val fragment: Fragment): AccountMenuBottomSheetContract.Router {

    override fun returnContainerBottomSheet() {
        val targetFragment = fragment.targetFragment
        val requestCode = fragment.targetRequestCode
        val activity = fragment.activity
        // Calls the target's onActivityResult directly, with result code 9 and the host activity's
        // intent. Nothing happens when no target fragment is set.
        targetFragment?.onActivityResult(requestCode, 9, activity?.intent)
    }

    override fun navigateToMyAccount() {
        val intent = Intent(fragment.activity, MyAccountActivity::class.java)
        fragment.activity?.startActivity(intent)
    }

    override fun navigateTabMyList(context: FragmentActivity) {
        val view = context.findViewById<BottomNavigationView?>(R.id.navigation)
        // If the activity has no view with id navigation, the safe call leaves the tab unchanged.
        view?.selectedItemId = R.id.navigationFavorites
    }
}
