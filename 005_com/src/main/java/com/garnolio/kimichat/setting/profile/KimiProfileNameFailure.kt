/*
 * Reports a failed profile name update to the user, inserting any server-supplied detail into the
 * localized error text.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.profile_name_update_error

internal suspend inline fun onKimiProfileNameFailure(response: KimiFailureResponse) {
    Log.d("AccountProfilePage") { "upload name failed, msg: $response" }
    showToast(
        msg = getStringResource(
            Res.string.profile_name_update_error,
            response.errData?.detail.orEmpty()
        )
    )
}
