/*
 * Shows a confirmation screen whose title and description come from the launching intent, and
 * closes the screen when its button is pressed. onCreate builds the presenter, which reads the
 * intent extras and calls back into showInitializeView. Button clicks pass their view id to the
 * presenter, which hands the close to the router.
 */
package com.pellefen.pellefen.ui.mailSentSuccessfully

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pellefen.pellefen.databinding.ActivitySignupSuccessBinding
import com.pellefen.pellefen.utils.ColorIdResource
import com.pellefen.pellefen.utils.Labelstext
import com.pellefen.pellefen.utils.containedStyle
import com.pellefen.pellefen.utils.setSafeOnClickListener

class MailSentSuccessfullyActivity : AppCompatActivity(), MailSentSuccessfullyActivityContract.View {

    /**
     * Inflated on first access, which happens in setContentView below, so every later use of bView
     * sees the same view tree.
     */
    private val bView by lazy { ActivitySignupSuccessBinding.inflate(layoutInflater) }
    lateinit var mPresenter: MailSentSuccessfullyActivityContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bView.root)
        mPresenter = MailSentSuccessfullyActivityPresenter(this)
        mPresenter.showInitializeView()
        bView.btnSignUpSuccess.setSafeOnClickListener { mPresenter.onClickListener(it.id) }
    }

    override fun showInitializeView(title: String, description: String) {
        bView.tvSignUpSuccessTitle.containedStyle(Labelstext.H5, ColorIdResource.BASIC_100)
        bView.tvSignUpSuccessDescription.containedStyle(Labelstext.SUBTITLE1, ColorIdResource.BASIC_100)
        bView.btnSignUpSuccess.containedStyle(ColorIdResource.BRAND_PRIMARY_800, ColorIdResource.BASIC_100)
        bView.tvSignUpSuccessTitle.text = title
        bView.tvSignUpSuccessDescription.text = description
    }

}
