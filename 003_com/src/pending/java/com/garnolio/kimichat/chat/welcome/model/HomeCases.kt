/*
 * Wraps home case items as a serializable response; a missing cases field becomes an empty list,
 * which both checks report as empty.
 */
package com.garnolio.kimichat.chat.welcome.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.Serializable

@Serializable
data class HomeCases(val cases: List<HomeCaseItem> = listOf()) : BaseResponse() {
    fun isEmpty() = cases.isEmpty()

    fun isNotEmpty() = cases.isNotEmpty()
}
