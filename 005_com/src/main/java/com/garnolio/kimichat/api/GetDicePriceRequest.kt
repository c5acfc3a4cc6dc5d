/*
 * Posts formParams as a form to the host's API base URL plus path through the shared KimiNet2
 * client, returning the raw response.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.headers
import io.ktor.http.Parameters
import io.ktor.util.StringValues

internal suspend fun getDicePriceRequest(
    host: Host,
    path: String,
    formParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
) = KimiNet2.kimiKtor.submitForm(
    "${KimiNet2.apiBaseUrl(host)}${path}",
    formParameters = formParams,
    block = {
        headers {
            // Common headers go in first when requested, then headerMap. appendAll adds values
            // rather than replacing them, so a name in both sets carries both values.
            if (useCommonHeader) {
                appendAll(KimiNet2.commonHeaderParameters())
            }
            appendAll(headerMap)
        }
    }
)
