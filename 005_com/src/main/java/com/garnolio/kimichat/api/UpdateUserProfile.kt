/*
 * Runs the profile update on the Default dispatcher and hands the result to onSuccess or onFailure
 * as Kimi responses; anything thrown becomes a failure with code -1.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleUpdateUserProfile(
    body: Map<String, String>,
    onSuccess: suspend (KimiSuccessResponse<Boolean>) -> Unit,
    onFailure: suspend (KimiFailureResponse) -> Unit
) {
    try {
        val response = withContext(Dispatchers.Default) {
            updateUserProfileResp(body)
        }
        // Success does not return here; it falls through to the when, where a successful code
        // other than 400 or 401 does nothing more.
        if (response.successful) {
            onSuccess(KimiSuccessResponse(response.code, true))
        }
        when (response.code) {
            // For 400 and 401 the server's message is kept, or a fixed text if it is empty, along
            // with its error body.
            400, 401 -> {
                Log.e("KimiNet2") {
                    "onResponse: ${response.code}, errorBody : $response"
                }
                onFailure(
                    KimiFailureResponse(
                        response.code, response.message.ifEmpty { "请求失败" },
                        response.errorResponse
                    )
                );
                return
            }

            else -> if (response.successful.not()) {
                onFailure(KimiFailureResponse(response.code, "请求失败", null));
                return
            }
        }
    } catch (e: Throwable) {
        // This also catches exceptions thrown by onSuccess itself, so those are reported through
        // onFailure.
        e.printStackTrace()
        onFailure(
            KimiFailureResponse(
                -1,
                "网络连接错误，请稍后重试",
                errorResponse = ErrorResponse(
                    "unexpected_network_error",
                    "/api/user/profile",
                    e.message ?: ""
                )
            )
        )
    }
}
