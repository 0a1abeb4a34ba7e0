/*
 * Declares the view, presenter, interactor, router and output roles of the detail screen; only
 * View and Presenter declare a method, showInitializeView.
 */
package com.pellefen.pellefen.ui.detail

interface DetailFragmentContract {

    interface View {
        fun showInitializeView()
    }

    interface Presenter {
        fun showInitializeView()
    }

    interface Interactor

    interface Router

    interface InteractorOutputs
}
