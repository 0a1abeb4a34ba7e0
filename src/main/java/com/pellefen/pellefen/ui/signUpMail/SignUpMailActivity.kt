/*
 * Runs the email sign-up screen, with Google and Facebook sign-in as alternatives, as a passive
 * view for a SignUpMailPresenter created in onCreate. Each click on the container, the submit and
 * social buttons and the terms and policy links is forwarded to the presenter, which drives the
 * screen back through the View methods. Text watchers send each field's text to the presenter, and
 * its verdicts arrive through emailValid, nameValid and passwordValid. Those verdicts are kept in
 * a three-slot flag array before the submit button is re-checked. Social sign-in results return
 * through onActivityResult: the Google request code goes to the presenter as a task, and any other
 * code goes to the Facebook CallbackManager.
 */
package com.pellefen.pellefen.ui.signUpMail

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.ActivitySingupMailBinding
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.ToolbarActivity
import com.pellefen.pellefen.utils.disabled
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.showSnackBarCustom
import com.pellefen.pellefen.utils.validateInputs

class SignUpMailActivity : ToolbarActivity(), SignUpMailContract.View {

    private val bView by lazy { ActivitySingupMailBinding.inflate(layoutInflater) }
    /**
     * Slot 0 is email, 1 is name and 2 is password. All three start false, which matches the
     * submit button being disabled in showInitializeView.
     */
    private val aValidateInputsSingUpMail: BooleanArray = booleanArrayOf(false,false,false)
    private lateinit var mPresenter: SignUpMailContract.Presenter
    /**
     * Assigned only in initializeFacebookLogin. Reading it before then throws, and
     * onActivityResult reads it for every request code other than RC_SIGN_IN.
     */
    private lateinit var callbackManager: CallbackManager

    private companion object {
        // Request code for the Google sign-in intent
        const val RC_SIGN_IN = 9001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bView.root)

        toolbarToLoadActivity(bView.toolbarSignUpMail, getString(R.string.tbSignUpMail))
        enableHomeDisplay(true)

        // The presenter must exist before showInitializeView and the listeners below, because each
        // of them delegates to it.
        mPresenter = SignUpMailPresenter(this)

        mPresenter.showInitializeView()

        // All six listeners share one presenter entry point, and the presenter tells them apart by
        // the View it is passed.
        bView.containerContentSignUpMail setSafeOnClickListener {
            mPresenter.onClickListener(it)
        }

        bView.btnSignUpMailEnter setSafeOnClickListener {
            mPresenter.onClickListener(it)
        }

        bView.btnSignUpFacebook setSafeOnClickListener {
            mPresenter.onClickListener(it)
        }

        bView.btnSignUpGoogle setSafeOnClickListener {
            mPresenter.onClickListener(it)
        }

        bView.tvTerms setSafeOnClickListener {
            mPresenter.onClickListener(it)
        }

        bView.tvPolicy setSafeOnClickListener {
            mPresenter.onClickListener(it)
        }

    }

    override fun showInitializeView() {
        // OR-ing in UNDERLINE_TEXT_FLAG adds an underline and keeps the paint flags already set.
        bView.tvTerms.paintFlags = bView.tvTerms.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        bView.tvPolicy.paintFlags = bView.tvTerms.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The submit button starts disabled, and each *Valid callback below re-checks it.
        bView.btnSignUpMailEnter.disabled()
    }

    /**
     * Each watcher sends the field's full text after every edit, so validation runs on each
     * keystroke. Calling this method again would attach a second set of watchers.
     */
    override fun validateInputsText() = with(bView) {
        etSignUpMailEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mPresenter.validateMailFocus(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        etSignUpMailName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mPresenter.validateNameFocus(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        etSignUpMailPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mPresenter.validatePasswordFocus(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * The error text is set only when the email is invalid. Slot 0 is updated before the button
     * check so the check sees the current state.
     */
    override fun emailValid(valid: Boolean) = with(bView) {
        itSignUpMailEmail.error = if (valid) null else getString(R.string.itMailError)
        itSignUpMailEmail.isErrorEnabled = !valid
        aValidateInputsSingUpMail[0] = valid
        btnSignUpMailEnter validateInputs aValidateInputsSingUpMail
    }

    override fun nameValid(valid: Boolean) = with(bView) {
        itSignUpMailName.isErrorEnabled = !valid
        itSignUpMailName.error = if (valid) null else getString(R.string.itNameError)
        aValidateInputsSingUpMail[1] = valid
        btnSignUpMailEnter validateInputs aValidateInputsSingUpMail
    }

    override fun passwordValid(valid: Boolean) = with(bView) {
        itSignUpMailPassword.error = if (valid) null else getString(R.string.itPasswordError)
        itSignUpMailPassword.isErrorEnabled = !valid
        aValidateInputsSingUpMail[2] = valid
        // The end icon tint is reset to white on every password verdict, valid or not.
        itSignUpMailPassword.setEndIconTintList(ColorStateList.valueOf(
            ContextCompat.getColor(this@SignUpMailActivity, R.color.basic_white)
        ))
        btnSignUpMailEnter validateInputs aValidateInputsSingUpMail
    }

    /**
     * Both colors are passed as resource ids, not as resolved colors.
     */
    override fun showSnackBar(message: String) = with(bView) {
        this@SignUpMailActivity.showSnackBarCustom(
            containerSignUpMail,
            message,
            R.color.danger_400,
            R.color.brand_primary_800
        ).show()
    }

    override fun signInGoogle() {
        // The safe calls mean nothing is launched when the shared client or its intent is null.
        App.googleSignInClient?.signInIntent?.let { startActivityForResult(it, RC_SIGN_IN) }
    }

    override fun initializeFacebookLogin() {
        callbackManager = CallbackManager.Factory.create()
    }

    override fun signInFacebook() {
        // Asks for the public_profile and email permissions. The result comes back through
        // onActivityResult to callbackManager.
        LoginManager.getInstance().logIn(this, listOf("public_profile", "email"))
    }

    override fun registerCallbackFacebook() {
        // initializeFacebookLogin must run first, or the lateinit callbackManager throws here.
        mPresenter.getUserDataFromFacebook(callbackManager)
    }

    override fun showLoader() {
        bView.pbSignUpMail.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        bView.pbSignUpMail.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 9001 marks the Google flow, and every other code is treated as a Facebook
        // result.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            mPresenter.getUserDataFromGoogle(task)
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

}
