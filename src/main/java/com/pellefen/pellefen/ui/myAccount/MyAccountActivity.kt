/*
 * Shows the stored user's account details and forwards every button press, by view id, to a
 * presenter that holds the logic and calls back through the View interface. onCreate inflates the
 * layout and sets up the toolbar, then builds the presenter and asks it for the local user, which
 * comes back synchronously into showUserData. Deleting the account makes a round trip: the
 * presenter calls showDelete here, which hands straight back to the presenter to open the
 * confirmation dialog, and the loader is shown and hidden around the request.
 */
package com.pellefen.pellefen.ui.myAccount

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.ActivityMyAccountBinding
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.ToolbarActivity
import com.pellefen.pellefen.utils.nameInitials
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.toDateFull
import jp.wasabeef.glide.transformations.BlurTransformation

class MyAccountActivity : ToolbarActivity(), MyAccountActivityContract.View {

    private val bView: ActivityMyAccountBinding by lazy {
        ActivityMyAccountBinding.inflate(layoutInflater)
    }
    /**
     * Set in showUserData to true when the stored user has a profile picture URL and to false
     * otherwise.
     */
    private var isUserLoggedInRRSS = false
    private lateinit var mPresenter: MyAccountActivityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(bView.root)

        // Toolbar
        val mToolbar: Toolbar = bView.toolbarMyAccount
        toolbarToLoadActivity(mToolbar, "Mi cuenta")
        enableHomeDisplay(true)

        mPresenter = MyAccountActivityPresenter(this)
        mPresenter.getUserDataLocal()

        bView.btnChangePass.setSafeOnClickListener { mPresenter.onClickListener(bView.btnChangePass.id) }
        bView.btnDeleteAccount.setSafeOnClickListener { mPresenter.onClickListener(bView.btnDeleteAccount.id) }
        bView.btnTerms.setSafeOnClickListener { mPresenter.onClickListener(bView.btnTerms.id) }
        bView.btnPrivacy.setSafeOnClickListener { mPresenter.onClickListener(bView.btnPrivacy.id) }
        bView.btnLogout.setSafeOnClickListener { mPresenter.onClickListener(bView.btnLogout.id) }

    }

    @SuppressLint("SetTextI18n")
    override fun showUserData(userData: User?) {
        val userDate = userData?.createdAt
        // The display name is the first name, or an empty string, plus a space and the last name
        // when one exists: first "A" and last "B" give "A B", and no first name with last "B"
        // gives " B".
        var userName = userData?.firstName ?: ""

        if (userData?.lastName != null)
            userName += " ${userData.lastName}"

        if (userDate != null) {
            Log.e("date", userDate)
            val dateUser = userDate.toDateFull()
            // append adds the formatted date after the label's existing text, so each call extends
            // the text rather than replacing it.
            bView.tvUserSince.append(" $dateUser")
        }

        if (userData?.profilePicture == null) {
            isUserLoggedInRRSS = false
            bView.tvMyAccountNameUserLogged.text = userName.nameInitials()

            bView.tbMyAccountIconUser.imageTintList = null
            bView.tbMyAccountIconUser.setImageResource(R.drawable.circle_user_logged_big)
            bView.tvMyAccountNameUserLogged.visibility = View.VISIBLE

        } else {
            isUserLoggedInRRSS = true

            val getUriFacebook = Uri.parse(userData.profilePicture).host
            var fbImage = ""

            // For this host, the blurred copy loads a large Graph API picture URL built from the
            // asid query parameter instead of the stored URL. For any other host fbImage stays
            // empty, so ifEmpty falls back to the stored URL, and the circular image always loads
            // the stored URL.
            if (getUriFacebook == "platform-lookaside.fbsbx.com") {
                val getFBID = Uri.parse(userData.profilePicture).getQueryParameter("asid")
                fbImage = "https://graph.facebook.com/$getFBID/picture?type=large"
            }

            Glide
                .with(this)
                .load(fbImage.ifEmpty { userData.profilePicture })
                .timeout(3000)
                .placeholder(R.drawable.ic_user_circle_regular_big)
                .transform(BlurTransformation(60, 1))
                .transform()
                .into(bView.tbMyAccountIconUserBlur)

            Glide
                .with(this)
                .load(userData.profilePicture)
                .timeout(3000)
                .placeholder(R.drawable.ic_user_circle_regular_big)
                .circleCrop()
                .into(bView.tbMyAccountIconUser)
        }

        bView.tvUserName.text = userName
    }

    override fun showDelete() {
        mPresenter.showDelete()
    }

    override fun showLoader() {
        bView.pbDeleteAccount.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        bView.pbDeleteAccount.visibility = View.GONE
    }

}
