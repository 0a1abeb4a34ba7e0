package com.pellefen.pellefen.ui.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.BottomSheetLoginBinding
import com.pellefen.pellefen.network.response.Idp
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.googleSignInClient
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.showSnackBarCustom

/**
 * Login sheet: Google (request code 9001), Facebook, e-mail (11), sign-up (13) and pay-TV operators
 * through their authorize page in wvToolbox. On close it reports to its target fragment with result
 * code 9, as the other sheets do.
 */
class LoginBottomSheetFragment : BottomSheetDialogFragment(), LoginBottomSheetContract.View {

    private lateinit var bView: BottomSheetLoginBinding
    lateinit var mPresenter: LoginBottomSheetContract.Presenter
    private var callbackManager: CallbackManager? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bView = BottomSheetLoginBinding.inflate(inflater, container, false)
        return bView.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet opens expanded, so every login option is on screen at once.
        dialog.setOnShowListener {
            (it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
                BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = LoginBottomSheetPresenter(this)
        mPresenter.showInitializeView()
    }

    override fun showInitializeView() {
        with(bView) {
            // The operator buttons appear only when the operator list names them.
            btnLoginClaro.visibility = View.GONE
            btnLoginVTR.visibility = View.GONE
            btnLoginMail.setSafeOnClickListener { mPresenter.onClickListener(it.id) }
            btnLoginGoogle.setSafeOnClickListener { mPresenter.onClickListener(it.id) }
            btnLoginFacebook.setSafeOnClickListener { mPresenter.onClickListener(it.id) }
            btnCreateAccount.setSafeOnClickListener { mPresenter.onClickListener(it.id) }
            tvTerms.setSafeOnClickListener { mPresenter.onClickListener(it.id) }
            tvPolicy.setSafeOnClickListener { mPresenter.onClickListener(it.id) }
        }
    }

    override fun initializeGoogleLogin() {
        App.googleSignInClient = requireActivity().googleSignInClient()
    }

    override fun initializeFacebookLogin() {
        callbackManager = CallbackManager.Factory.create()
    }

    override fun registerCallbackFacebook() {
        callbackManager?.let { mPresenter.getUserDataFromFacebook(it) }
    }

    override fun signInGoogle() {
        App.googleSignInClient?.let {
            showBottomSheetDialogLoader()
            startActivityForResult(it.signInIntent, RequestCode.RC_SIGN_IN_GOOGLE)
        }
    }

    override fun signInFacebook() {
        showBottomSheetDialogLoader()
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RequestCode.RC_SIGN_IN_GOOGLE -> mPresenter.getUserDataFromGoogle(GoogleSignIn.getSignedInAccountFromIntent(data))
            // E-mail login and sign-up close with RESULT_OK and hideBottomSheetLogin once signed in;
            // home then reloads for the new user.
            RequestCode.LOGIN_MAIL, RequestCode.SIGN_UP_MAIL -> if (resultCode == Activity.RESULT_OK &&
                data?.getBooleanExtra("hideBottomSheetLogin", false) == true
            ) {
                App.isReloadDiscovery = true
                finishLoginRRSS()
            }
            else -> callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun finishLoginRRSS() {
        hideBottomSheetDialogLoader()
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun showLoaderToolbox() {
        bView.loaderToolbox.visibility = View.VISIBLE
    }

    override fun hideLoaderToolbox() {
        bView.loaderToolbox.visibility = View.GONE
    }

    override fun showClaroButton(claro: Idp) {
        bView.btnLoginClaro.visibility = View.VISIBLE
        bView.btnLoginClaro.setSafeOnClickListener { mPresenter.showWebView(claro) }
    }

    override fun showVTRButton(vtr: Idp) {
        bView.btnLoginVTR.visibility = View.VISIBLE
        bView.btnLoginVTR.setSafeOnClickListener { mPresenter.showWebView(vtr) }
    }

    /**
     * Opens the operator's authorize page. Its redirect carries the authorization code as the
     * "code" query parameter; the code is handed to the presenter instead of loading the redirect.
     */
    override fun showWebView(url: String, idp: String) {
        bView.containerLogin.visibility = View.GONE
        bView.boxLoginToolbox.visibility = View.VISIBLE
        bView.wvToolbox.settings.javaScriptEnabled = true
        bView.wvToolbox.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val code = url?.let { Uri.parse(it).getQueryParameter("code") } ?: return false
                bView.boxLoginToolbox.visibility = View.GONE
                mPresenter.sendCode(code, idp)
                return true
            }
        }
        bView.wvToolbox.loadUrl(url)
    }

    override fun showBottomSheetDialogLoader() {
        bView.containerLogin.visibility = View.GONE
        bView.boxLoginToolbox.visibility = View.GONE
        bView.containerLoginLoader.visibility = View.VISIBLE
    }

    override fun hideBottomSheetDialogLoader() {
        bView.containerLoginLoader.visibility = View.GONE
        bView.containerLogin.visibility = View.VISIBLE
    }

    override fun showSnackBar(message: String) {
        if (isAdded) {
            requireActivity().showSnackBarCustom(
                bView.containerBottomLogin, message, R.color.danger_400, R.color.brand_primary_800
            ).show()
        }
    }

    override fun onDestroy() {
        targetFragment?.onActivityResult(targetRequestCode, 9, Intent())
        super.onDestroy()
    }
}
