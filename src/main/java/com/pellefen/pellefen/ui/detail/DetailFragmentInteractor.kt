/*
 * Implements the detail interactor role without members and keeps the outputs object it receives.
 */
package com.pellefen.pellefen.ui.detail

class DetailFragmentInteractor(private val mIOutput: DetailFragmentContract.InteractorOutputs) :
    DetailFragmentContract.Interactor {
}
