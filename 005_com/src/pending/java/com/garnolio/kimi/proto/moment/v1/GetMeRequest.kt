/*
 * Request for the signed-in user's info, carrying one UserProfileView serialized as "view";
 * viewValue returns that view's wire number.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获得当前登录用户信息的请求
 */
@Serializable
@Stable
data class GetMeRequest(
    @SerialName("view")
    val view: UserProfileView = UserProfileView.forNumber(0),
) {
    val viewValue: Int
        get() = view.number

    companion object {
        /**
         * Instance built from defaults alone, so view comes from forNumber(0).
         */
        val Default: GetMeRequest = GetMeRequest()
    }
}
