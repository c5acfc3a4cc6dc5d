/*
 * Serializable error message and code, where codeValue reads the code's integer number.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class BizErrInfo(
    @SerialName("msg")
    val msg: String = "",
    @SerialName("code")
    val code: BizErrCode = BizErrCode.forNumber(0),
) {
    val codeValue: Int get() = code.number
}
