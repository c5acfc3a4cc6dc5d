/*
 * Click handler that opens the dialog for its item and logs the click.
 */
package com.garnolio.kimichat.setting.authmanagement

import com.garnolio.kimichat.chat.model.ThirdBizAuthItem
import com.garnolio.kimichat.chat.tracker.ElemeTracker

internal class UnAuthDialogClick(
    private val model: ThirdBizAuthViewModel.Model,
    private val item: ThirdBizAuthItem,
) : () -> Unit {
    override fun invoke() {
        // Overwrites the empty no-dialog item that the factories set when closing.
        model.showUnAuthDialog.value = item
        ElemeTracker.authDelClick(item.clientId)
    }
}
