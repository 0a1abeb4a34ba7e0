/*
 * Implements the empty Interactor role and holds the output callback it is given.
 */
package com.pellefen.pellefen.ui.mailSentSuccessfully

class MailSentSuccessfullyActivityInteractor(
    private val mIOutput: MailSentSuccessfullyActivityContract.InteractorOutputs
) : MailSentSuccessfullyActivityContract.Interactor {
}
