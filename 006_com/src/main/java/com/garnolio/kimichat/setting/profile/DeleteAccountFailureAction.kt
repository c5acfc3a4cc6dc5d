/*
 * Reacts to a failed account deletion by hiding the loading state, showing the delete-failure
 * toast and setting backEvent to true; the response is not read.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.delete_account_failure

class DeleteAccountFailureAction(private val model: AccountProfileViewModel) {

    suspend operator fun invoke(response: KimiFailureResponse) {
        model.hideLoading()
        showToast(Res.string.delete_account_failure)
        model.model.backEvent.value = true
    }
}
