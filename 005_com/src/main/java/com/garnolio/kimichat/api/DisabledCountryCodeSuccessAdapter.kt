/*
 * Wraps a plain, non-suspending callback so it can be passed where a suspending handler for a
 * successful JsonArray response is expected.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiSuccessResponse
import kotlinx.serialization.json.JsonArray

internal class DisabledCountryCodeSuccessAdapter(
    private val receiver: (KimiSuccessResponse<JsonArray>) -> Unit
) : suspend (KimiSuccessResponse<JsonArray>) -> Unit {

    override suspend fun invoke(response: KimiSuccessResponse<JsonArray>) {
        // Delegates to the plain callback with the response.
        receiver(response)
    }
}
