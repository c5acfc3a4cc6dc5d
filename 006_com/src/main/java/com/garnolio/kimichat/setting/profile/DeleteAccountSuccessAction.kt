/*
 * Reacts to a successful account deletion by hiding loading, showing the success toast, logging
 * out through AccountManager and then setting delAccountEvent to true.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.delete_account_success

class DeleteAccountSuccessAction(private val model: AccountProfileViewModel) {

    suspend operator fun invoke(response: KimiSuccessResponse<BaseResponse>) {
        model.hideLoading()
        showToast(Res.string.delete_account_success)
        AccountManager.logout()
        // Set last, so anything observing delAccountEvent runs only after AccountManager.logout()
        // has returned.
        model.model.delAccountEvent.value = true
    }
}
