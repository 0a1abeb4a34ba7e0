/*
 * Hosts the password-recovery screen. It builds the toolbar, creates the presenter, forwards send
 * clicks and email text to it, and applies the presenter's answers to the layout. The send button
 * starts disabled. Its state is recomputed through validateInputs each time the presenter reports
 * the email as valid or invalid. The presenter shows the progress bar for the duration of the
 * request and hides it when the request ends.
 */
package com.pellefen.pellefen.ui.passwordRecovery

import android.os.Bundle
import android.view.View
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.ActivityPasswordRecoveryBinding
import com.pellefen.pellefen.ui.ToolbarActivity
import com.pellefen.pellefen.utils.ColorIdResource
import com.pellefen.pellefen.utils.containedStyle
import com.pellefen.pellefen.utils.disabled
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.showSnackBarCustom
import com.pellefen.pellefen.utils.transitionActivity
import com.pellefen.pellefen.utils.validateFocus
import com.pellefen.pellefen.utils.validateInputs

class PasswordRecoveryActivity : ToolbarActivity(), PasswordRecoveryActivityContract.View {

    private val bView by lazy { ActivityPasswordRecoveryBinding.inflate(layoutInflater) }
    private lateinit var mPresenter: PasswordRecoveryActivityContract.Presenter

    /**
     * Holds one validity flag per checked input. Only the email exists, at index 0. The whole
     * array is passed to validateInputs on every change.
     */
    private var aValidateInputsPassRecovery = booleanArrayOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bView.root)

        val toolbar = bView.toolbarPasswordRecovery
        toolbarToLoadActivity(toolbar,getString(R.string.tbPasswordRecovery))
        enableHomeDisplay(true)

        // Must run before the click listener is set, because the lambda uses the lateinit
        // mPresenter. showInitializeView calls back into this view to style the button and attach
        // the email watcher.
        mPresenter = PasswordRecoveryActivityPresenter(this)
        mPresenter.showInitializeView()

        bView.btnPasswordRecoverySend.setSafeOnClickListener { mPresenter.onClickListener(it.id) }

    }

    override fun showInitializeView() {
        bView.btnPasswordRecoverySend.containedStyle(ColorIdResource.BRAND_PRIMARY_500, ColorIdResource.BASIC_100)
        bView.btnPasswordRecoverySend.disabled()
    }

    override fun validateInputsText() {
        // The presenter receives the text from validateFocus and answers with either emailValid or
        // emailInvalidFocus.
        bView.etPasswordRecoveryMail.validateFocus {mPresenter.validateMailFocus(it)}
    }

    override fun emailValid() {
        aValidateInputsPassRecovery[0] = true
        bView.btnPasswordRecoverySend.validateInputs(aValidateInputsPassRecovery)
    }

    override fun emailInvalidFocus() {
        aValidateInputsPassRecovery[0] = false
        bView.btnPasswordRecoverySend.validateInputs(aValidateInputsPassRecovery)
    }

    override fun showSnackBar(message: String) {
        this.showSnackBarCustom(bView.containerPasswordRecovery, message, R.color.danger_400, R.color.brand_primary_800).show()
    }

    override fun showLoader() {
        bView.pbPasswordRecovery.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        bView.pbPasswordRecovery.visibility = View.GONE
    }

    /**
     * Plays the "right" transition after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        transitionActivity("right")
    }


}
