/*
 * Drives the mail-and-password login screen as the view side of the contract: it inflates its
 * layout, builds a LoginMailActivityPresenter with itself and forwards button clicks and field
 * text to it. The presenter answers through the View callbacks. These toggle field errors, update
 * a two-slot validity array that gates the enter button, and show snackbars and a progress bar.
 * The presenter must be assigned in onCreate before any listener fires, since it is lateinit and
 * every listener dereferences it.
 */
package com.pellefen.pellefen.ui.loginMail

import android.os.Bundle
import android.view.View
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.ActivityLoginMailBinding
import com.pellefen.pellefen.network.request.LoginAccessTokenRequest
import com.pellefen.pellefen.ui.ToolbarActivity
import com.pellefen.pellefen.utils.ColorIdResource
import com.pellefen.pellefen.utils.Labelstext
import com.pellefen.pellefen.utils.containedStyle
import com.pellefen.pellefen.utils.disabled
import com.pellefen.pellefen.utils.hideKeyboard
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.showSnackBarCustom
import com.pellefen.pellefen.utils.validateFocus
import com.pellefen.pellefen.utils.validateFocusEnd
import com.pellefen.pellefen.utils.validateInputs

class LoginMailActivity : ToolbarActivity(), LoginMailActivityContract.View, View.OnClickListener {

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate, so every
     * later bView read shares that one binding.
     */
    private val bView by lazy { ActivityLoginMailBinding.inflate(layoutInflater) }
    private lateinit var mPresenter: LoginMailActivityContract.Presenter
    /**
     * Slot 0 holds whether the email is valid and slot 1 whether the password is; both start
     * false, matching the enter button being disabled in showInitializeView.
     */
    private val aValidateInputsLogin = booleanArrayOf(false, false)
    /**
     * Stays true until the password field first fires its focus-end callback, so an invalid
     * password shows no error text before the user has left the field once.
     */
    private var flagFirstPassword = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bView.root)
        this.toolbarToLoadActivity(bView.toolbarLoginMail, this.getString(R.string.tbLoginMail))
        this.enableHomeDisplay(true)
        // Created before showInitializeView and before the click listeners are set, because those
        // calls reach mPresenter.
        mPresenter = LoginMailActivityPresenter(this)
        mPresenter.showInitializeView()
        bView.containerContentLoginMail.setOnClickListener(this)

        // Both buttons pass only their view id, leaving the presenter to choose the action.
        bView.btnLoginMailEnter.setSafeOnClickListener {
            mPresenter.onClickListener(it.id)
        }

        bView.btnRecoverPassword.setSafeOnClickListener {
            mPresenter.onClickListener(it.id)
        }
    }

    override fun showInitializeView() {
        bView.btnLoginMailEnter.containedStyle(
            ColorIdResource.BRAND_PRIMARY_500,
            ColorIdResource.BASIC_100
        )
        bView.btnRecoverPassword.containedStyle(
            ColorIdResource.BRAND_PRIMARY_800,
            ColorIdResource.BASIC_100
        )
        bView.tvLoginRecoverPassword.containedStyle(
            Labelstext.PARAGRAPH,
            ColorIdResource.BASIC_100,
            0.87f
        )
        bView.btnLoginMailEnter.disabled()
    }

    /**
     * Taps on the content container close the keyboard; a null view or any other id falls through
     * the when and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.containerContentLoginMail -> view.hideKeyboard()
        }
    }

    /**
     * The email field routes focus and focus end to separate presenter methods, while the password
     * field sends both to validatePasswordFocus.
     */
    override fun validateInputsText() {
        bView.etMailLogin.validateFocusEnd {
            mPresenter.validateMailFocusEnd(it)
        }
        bView.etMailLogin.validateFocus {
            mPresenter.validateMailFocus(it)
        }

        bView.etPasswordLoginMail.validateFocus {
            mPresenter.validatePasswordFocus(it)
        }
        bView.etPasswordLoginMail.validateFocusEnd() {
            // Cleared before validating, so if this check leads to passwordInvalidFocus the error
            // text is already allowed to show.
            flagFirstPassword = false
            mPresenter.validatePasswordFocus(it)
        }
    }

    override fun emailValid() {
        bView.itLoginMail.isErrorEnabled = false
        aValidateInputsLogin[0] = true
        bView.btnLoginMailEnter.validateInputs(aValidateInputsLogin)
    }

    /**
     * Unlike emailInvalidFocusEnd, marks the email invalid without setting error text.
     */
    override fun emailInvalidFocus() {
        aValidateInputsLogin[0] = false
        bView.btnLoginMailEnter.validateInputs(aValidateInputsLogin)
    }

    override fun emailInvalidFocusEnd() {
        bView.itLoginMail.error = this.getString(R.string.itMailError)
        aValidateInputsLogin[0] = false
        bView.btnLoginMailEnter.validateInputs(aValidateInputsLogin)
    }

    override fun passwordValid() {
        bView.itLoginPassword.isErrorEnabled = false
        aValidateInputsLogin[1] = true
        bView.btnLoginMailEnter.validateInputs(aValidateInputsLogin)
    }

    override fun passwordInvalidFocus() {
        // Example: a fresh password field with two typed characters shows no error, but after one
        // focus end the same input shows itPasswordError.
        if (!flagFirstPassword) {
            bView.itLoginPassword.error = this.getString(R.string.itPasswordError)
        }
        aValidateInputsLogin[1] = false
        bView.btnLoginMailEnter.validateInputs(aValidateInputsLogin)
    }

    override fun inputData() {
        // Reads both fields at submit time and sends them together with the literal "password" as
        // the first argument.
        val request = LoginAccessTokenRequest(
            "password",
            bView.etMailLogin.text.toString(),
            bView.etPasswordLoginMail.text.toString(),
            clientId = "YOUR_CLIENT_ID",
            clientSecret = "YOUR_CLIENT_SECRET"
        )
        mPresenter.postLoginAccessToken(request)
    }

    override fun showSnackBar(message: String) {
        this.showSnackBarCustom(
            bView.containerLoginMail,
            message,
            R.color.danger_400,
            R.color.brand_primary_800
        ).show()
    }

    /**
     * The email comes in as a parameter rather than from the field, so the action confirms the
     * address the presenter hands over.
     */
    override fun showSnackBarAction(message: String, email: String) {
        this.showSnackBarCustom(
            bView.containerLoginMail,
            message,
            R.color.brand_primary_900,
            R.color.basic_white,
            true,
            R.color.brand_primary_400
        )
            .setAction(this.getString(R.string.snkActionInactiveAccount)) {
                mPresenter.postAccountConfirm(email)
            }.show()
    }

    override fun showLoader() {
        bView.pbLoginMail.visibility = View.VISIBLE
    }

    /**
     * GONE rather than INVISIBLE, so the bar also frees its layout space.
     */
    override fun hideLoader() {
        bView.pbLoginMail.visibility = View.GONE
    }

}
