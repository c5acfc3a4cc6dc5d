/*
 * Deserializable response that carries home case items; the case list is empty when the payload
 * omits it.
 */
package com.garnolio.kimichat.chat.welcome.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.Serializable

@Serializable
data class HomeCases(
    val cases: List<HomeCaseItem> = emptyList()
) : BaseResponse() {
    fun isEmpty() = cases.isEmpty()
    fun isNotEmpty() = cases.isNotEmpty()
}
