/*
 * Implements the member-less Interactor contract and keeps only its output reference.
 */
package com.pellefen.pellefen.ui.linkDetailActivity

class LinkDetailActivityInteractor(private val mIOutput: LinkDetailActivityContract.InteractorOutputs) :
    LinkDetailActivityContract.Interactor {
}
