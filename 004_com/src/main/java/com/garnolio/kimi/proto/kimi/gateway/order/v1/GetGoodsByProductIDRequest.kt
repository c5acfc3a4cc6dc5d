/*
 * Request carrying a product ID, serialized as "productId"; an omitted ID decodes to the
 * empty-string default.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetGoodsByProductIDRequest(
    @SerialName("productId")
    val productId: String = ""
) {
    companion object { val default: GetGoodsByProductIDRequest = GetGoodsByProductIDRequest() }}
