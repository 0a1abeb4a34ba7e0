/*
 * Shows the blocking screen and wires its three buttons to presenter calls. Retry restarts the
 * app, and the two social icons pass the matching RRSS value. The presenter then picks the router
 * action.
 */
package com.pellefen.pellefen.ui.geoblock

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.pellefen.pellefen.databinding.ActivityGeoblockBinding
import com.pellefen.pellefen.utils.RRSS
import com.pellefen.pellefen.utils.setSafeOnClickListener

class GeoBlockActivity : AppCompatActivity(), GeoBlockActivityContract.View {

    private lateinit var bView: ActivityGeoblockBinding
    private lateinit var mPresenter: GeoBlockActivityContract.Presenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bView = ActivityGeoblockBinding.inflate(layoutInflater)
        setContentView(bView.root)
        // Created after the binding is set as content. The presenter casts this activity back to
        // Activity to build its router.
        mPresenter = GeoBlockActivityPresenter(this)

        bView.retryButton.setSafeOnClickListener {
            mPresenter.restartApp()
        }

        bView.socialInstagram.setSafeOnClickListener {
            mPresenter.goToRRSS(RRSS.INSTAGRAM)
        }

        bView.socialFacebook.setSafeOnClickListener {
            mPresenter.goToRRSS(RRSS.FACEBOOK)
        }
    }
}
