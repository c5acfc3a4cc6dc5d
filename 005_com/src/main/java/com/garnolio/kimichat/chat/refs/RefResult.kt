/*
 * Represents a search citation request as in progress, succeeded with a possibly null response, or
 * failed with a message.
 */
package com.garnolio.kimichat.chat.refs

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse

sealed class RefResult {
    data object Requesting : RefResult()
    data class Success(val response: GetSearchCitationResponse?) : RefResult()
    data class Error(val error: String) : RefResult()
}
