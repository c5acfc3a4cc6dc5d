/*
 * Fetches the TTS speaker list with a GET request and reports the outcome through exactly one
 * callback. The request is built and sent on the IO dispatcher, using the Kimi base URL, the
 * common headers and a fixed path. Control then returns to the main dispatcher to check the
 * status. A success status decodes a TtsSpeakerList for onSuccess, 400 and 401 decode an
 * ErrorResponse for onFailure, any other non-success status reports a fixed message with no body,
 * and a thrown error reports code -1.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.TtsSpeakerList
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.isSuccess
import io.ktor.http.path
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TtsApiService {
    fun getSpeakerList(
        scope: CoroutineScope = kimiScope,
        onSuccess: (successResponse: KimiSuccessResponse<TtsSpeakerList>)->Unit,
        onFailure: (failureResponse: KimiFailureResponse)->Unit
    ) {
        // The headerMap and queryParams below are empty, so only the common headers and the path
        // change the request.
        val host = Host.Kimi
        val useCommonHeader = true
        val headerMap = StringValues.Empty
        val urlPath = "/api/chat/tts/speakers"
        val queryParams = Parameters.Empty
        // Callbacks run on Dispatchers.Main, and only the network call inside withContext moves to
        // IO.
        scope.launch(Dispatchers.Main) {
            try {
                val response: HttpResponse = withContext(Dispatchers.IO) {
                    val builder = HttpRequestBuilder()
                    builder.url(KimiNet2.apiBaseUrl(host))
                    // The common headers are appended before headerMap, and appendAll adds values,
                    // so a repeated header name keeps both values.
                    builder.headers {
                        if (useCommonHeader) {
                            appendAll(KimiNet2.commonHeaderParameters())
                        }
                        appendAll(headerMap)
                    }
                    // Setting the path here replaces any path segments that came with the base URL
                    // set above.
                    builder.url {
                        path(urlPath)
                        encodedParameters.appendAll(queryParams)
                    }
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, KimiNet2.kimiKtor).execute()
                }
                if (response.status.isSuccess()) {
                    Log.e("KimiNet2") { "onResponse: 200" }
                    val code = response.status.value
                    // A failed typeOf lookup gives null, and the decode still has the class
                    // through TypeInfo.
                    val speakerType: KType? = try {
                        typeOf<TtsSpeakerList>()
                    } catch (e: Throwable) {
                        null
                    }
                    // If the body decodes to null, the cast throws, so the catch block reports -1
                    // instead of calling onSuccess.
                    val body = response.call.bodyNullable(TypeInfo(TtsSpeakerList::class, speakerType)) as TtsSpeakerList
                    onSuccess(KimiSuccessResponse(code, body))
                }
                // The status 400 or 401 is not a success code, so this branch and the success
                // branch never both run.
                if (response.status.value == 400 || response.status.value == 401) {
                    Log.e("KimiNet2") { "onResponse: " + response.status.value + ", errorBody : " + response }
                    val errorType: KType? = try {
                        typeOf<ErrorResponse>()
                    } catch (e: Throwable) {
                        null
                    }
                    val errorResponse = response.call.bodyNullable(TypeInfo(ErrorResponse::class, errorType)) as ErrorResponse
                    // When the server message is empty, the fixed default text is used.
                    val message = errorResponse.message.ifEmpty { "\u8bf7\u6c42\u5931\u8d25" }
                    onFailure(KimiFailureResponse(response.status.value, message, errorResponse))
                } else if (!response.status.isSuccess()) {
                    onFailure(KimiFailureResponse(response.status.value, "\u8bf7\u6c42\u5931\u8d25", null))
                }
            } catch (e: Throwable) {
                // Any failure, including one thrown from the callbacks, is reported as a network error
                e.printStackTrace()
                // The code -1 cannot be an HTTP status, so callers can tell a thrown error apart
                // from a server reply.
                onFailure(KimiFailureResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
            }
        }
    }
}
