/*
 * Reports a failed profile name update. It logs the response at debug level, then shows a toast
 * built from a localized template and the response's error detail.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.profile_name_update_error
import org.jetbrains.compose.resources.getString

private suspend fun onKimiProfileNameFailure(
    response: KimiFailureResponse
) {
    Log.d(
        tag = "AccountProfilePage",
        msg = "upload name failed, msg: $response"
    )
    // A missing error detail becomes an empty template argument.
    showToast(
        getString(
            Res.string.profile_name_update_error,
            response.errData?.detail ?: ""
        )
    )
}
