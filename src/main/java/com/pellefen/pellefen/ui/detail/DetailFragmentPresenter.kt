/*
 * Connects the detail screen's roles when it is constructed and forwards showInitializeView from
 * the presenter to the view. Construction builds an interactor that reports back to this
 * presenter, treats the fragment as the view and builds a router for it.
 */
package com.pellefen.pellefen.ui.detail

import androidx.fragment.app.Fragment

class DetailFragmentPresenter(private val fragment: Fragment) : DetailFragmentContract.Presenter,
    DetailFragmentContract.InteractorOutputs {

    private var mInteractor: DetailFragmentContract.Interactor
    private var mView: DetailFragmentContract.View
    private var mRouter: DetailFragmentContract.Router

    init {
        mInteractor = DetailFragmentInteractor(this)
        // The cast throws ClassCastException at construction if the fragment does not implement
        // DetailFragmentContract.View.
        mView = fragment as DetailFragmentContract.View
        mRouter = DetailFragmentRouter(fragment)
    }

    override fun showInitializeView() {
        mView.showInitializeView()
    }
}
