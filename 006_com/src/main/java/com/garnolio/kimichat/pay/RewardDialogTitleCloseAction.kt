/*
 * A function object whose invocation simply forwards to the supplied closeDialog callback.
 */
package com.garnolio.kimichat.pay

internal class RewardDialogTitleCloseAction(
    private val closeDialog: () -> Unit
) : () -> Unit {
    override fun invoke() {
        closeDialog()
    }
}
