/*
 * Shows the account menu as a bottom sheet dialog. Once the activity is created, the fragment
 * builds a presenter, and the presenter calls back into initDataListAccount. That method builds
 * the item list and passes it through the presenter to showInitializeView. showInitializeView
 * styles the header and wires a RecyclerView whose item clicks return to the presenter. The
 * presenter closes the sheet through accountMenuBottomSheetDown.
 */
package com.pellefen.pellefen.ui.accountMenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pellefen.pellefen.databinding.BottomSheetAccountBinding
import com.pellefen.pellefen.model.AccountMenu
import com.pellefen.pellefen.utils.AccountMenuOptions
import com.pellefen.pellefen.utils.ColorIdResource
import com.pellefen.pellefen.utils.containedStyle
import com.pellefen.pellefen.utils.Labelstext

import java.util.ArrayList

class AccountMenuBottomSheetFragment: BottomSheetDialogFragment(), AccountMenuBottomSheetContract.View {

    private lateinit var bView: BottomSheetAccountBinding
    private lateinit var mPresenter: AccountMenuBottomSheetContract.Presenter
    private lateinit var mAdapterAccountMenu: DataAdapterAccountMenu

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        bView = BottomSheetAccountBinding.inflate(inflater, container, false)
        return bView.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is created only after onCreateView has set bView, because the init chain
        // it starts ends in showInitializeView, which touches the binding.
        mPresenter = AccountMenuBottomSheetPresenter(this)
        mPresenter.initDataListAccount()
    }

    override fun initDataListAccount() {
        val dataAccountMenu = ArrayList<AccountMenu>()
        // Order matters here. The adapter picks the layout by index (1 uses the logout layout,
        // every other index the regular one), and the holder fills icon and text only at index 0.
        // The presenter also matches click positions against AccountMenuOptions positions.
        dataAccountMenu.add(AccountMenu(AccountMenuOptions.MY_ACCOUNT.optionIcon, AccountMenuOptions.MY_ACCOUNT.optionText))
        dataAccountMenu.add(AccountMenu(AccountMenuOptions.LOGOUT.optionIcon, AccountMenuOptions.LOGOUT.optionText))
        mPresenter.showInitializeView(dataAccountMenu)
    }

    override fun showInitializeView(accountMenuListObject: ArrayList<AccountMenu>) {
        // ------------- Header of fragment
        bView.tvAccountAboutPellefen.containedStyle(Labelstext.FOOTER, ColorIdResource.ALICE_BLUE, 0.5f)


        // ------------- List
        val layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        bView.rvAccountMenu.layoutManager = layoutManager
        // Each call installs a new adapter. Its click callback passes the row position and the
        // current activity to the presenter.
        bView.rvAccountMenu.adapter = DataAdapterAccountMenu(requireActivity(), accountMenuListObject, object : DataAdapterAccountMenu.ClickListener{
            override fun itemClickAccountMenu(position: Int) {
                mPresenter.clickListenerItemAccountMenu(position, requireActivity())
            }
        })
    }

    override fun accountMenuBottomSheetDown() {
        // Removes this fragment through the activity's support fragment manager. requireActivity
        // throws if the fragment is no longer attached.
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.remove(this).commit()
    }
}
