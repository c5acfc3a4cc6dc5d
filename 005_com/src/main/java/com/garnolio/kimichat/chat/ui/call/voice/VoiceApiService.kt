/*
 * Wraps the voice-tone endpoints on the Kimi host: listing, renaming, deleting, auditioning,
 * cloning, checking clone status, fetching clone text options, sharing and receiving tones. Most
 * calls delegate to KimiNet2 helpers and return a KimiResponse, with the tone's kind and id
 * appended as path segments where a single tone is targeted. cloneTone is the exception: it builds
 * a multipart POST by hand on the shared Ktor client and reports its outcome through callbacks
 * instead of a return value.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceClone
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.BinaryData
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.statement.HttpStatement
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stateless singleton; every request goes to Host.Kimi through KimiNet2, so base URL and client
 * setup live there.
 */
object VoiceApiService {

    /**
     * Paths are relative to the API base URL; several serve as prefixes to which "/"-separated
     * segments are appended.
     */
    private const val Tone_List = "/api/rtc/tone/list"
    private const val Tone_Delete = "/api/rtc/tone/delete"
    private const val Tone_Update = "/api/rtc/tone/update"
    private const val Tone_Audition = "/api/rtc/tone/audition"

    private const val Tone_Clone = "/api/rtc/tone/clone"
    private const val Tone_Clone_Status = "/api/rtc/tone/clone/status"
    private const val Tone_Share = "/api/rtc/tone/share"
    private const val Tone_Receive = "/api/rtc/tone/share/receive"
    private const val Tone_Clone_Text = "/api/rtc/tone/clone/options"

    /**
     * The request object is sent as the POST body, and KimiNet2 wraps the outcome in a
     * KimiResponse.
     */
    suspend fun getToneList(req: ToneItem.Req): KimiResponse<ToneItem.Resp> {
        return KimiNet2.apiPost(
            host = Host.Kimi,
            path = Tone_List,
            body = req,
        )
    }

    /**
     * The URL carries kind then id, so kind "a" and id "7" give /api/rtc/tone/delete/a/7; type
     * arguments are explicit because no body is passed to infer the second one from.
     */
    suspend fun deleteTone(
        tone: ToneItem,
    ): KimiResponse<BaseResponse> {
        return KimiNet2.apiRequest<BaseResponse, Any>(
            method = HttpMethod.Delete,
            host = Host.Kimi,
            path = Tone_Delete + "/" + tone.kind + "/" + tone.id,
        )
    }


    /**
     * Only the new title is sent, as a one-entry map body, using the same kind/id path shape as
     * delete.
     */
    suspend fun updateTone(
        tone: ToneItem,
        title: String,
    ): KimiResponse<BaseResponse> {
        return KimiNet2.apiPut(
            host = Host.Kimi,
            path = Tone_Update + "/" + tone.kind + "/" + tone.id,
            body = mapOf("title" to title),
        )
    }

    /**
     * Plain GET with no body; the response is deserialized as AuditionResp.
     */
    suspend fun getToneAuditionUrl(
        tone: ToneItem,
    ): KimiResponse<ToneItem.AuditionResp> {
        return KimiNet2.apiGet(
            host = Host.Kimi,
            path = Tone_Audition + "/" + tone.kind + "/" + tone.id,
        )
    }


    /**
     * Built on the raw client rather than a KimiNet2 helper so that multipart content and an
     * upload listener can be attached; the result is passed to onSuccess or onFailure, not
     * returned.
     */
    suspend fun cloneTone(
        req: VoiceClone.Req,
        onSuccess: (KimiSuccessResponse<VoiceClone.Resp>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ) {
        Log.d("VoiceApiService") { "cloneTone req: ${req.text}, ${req.title}" }

        // The recorded bytes go up as a file part named "audio" with a PCM content type.
        val binaryData = BinaryData(
            contentType = "audio/pcm",
            key = "audio",
            fileName = "audio.pcm",
            byteArray = req.byteArray
        )
        // Title and text travel as separate plain form fields ahead of the audio part.
        val params = mapOf(
            "title" to req.title,
            "text" to req.text,
        )
        kotlin.runCatching {
            // The request runs on the IO dispatcher; status handling and callbacks then run back
            // in the caller's context.
            val httpResp = withContext(Dispatchers.IO) {
                val client = KimiNet2.kimiKtor
                val builder = HttpRequestBuilder()
                builder.url(KimiNet2.apiBaseUrl(Host.Kimi) + Tone_Clone)
                builder.headers {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                builder.setBody(
                    MultiPartFormDataContent(
                        formData {
                            params.forEach { (key, value) -> append(key, value) }
                            append(
                                binaryData.key,
                                binaryData.byteArray,
                                Headers.build {
                                    append(HttpHeaders.ContentType, binaryData.contentType)
                                    // The part's own headers give the receiving side its content
                                    // type and file name.
                                    append(HttpHeaders.ContentDisposition, "filename=\"${binaryData.fileName}\"")
                                }
                            )
                        }
                    )
                )
                builder.onUpload { bytesSentTotal, contentLength ->
                    Log.i("KimiNet2") { "Sent $bytesSentTotal bytes from $contentLength" }
                    // Upload progress is only logged; the switch to the main thread carries no work.
                    withContext(Dispatchers.Main) { }
                }
                builder.method = HttpMethod.Post
                // Executes the built request; the body is read afterwards via body<T>() per status
                // branch.
                HttpStatement(builder, client).execute()
            }

            when {
                // Any 2xx status is treated as success, and code keeps the real value, so a 201 is
                // reported as 201.
                httpResp.status.isSuccess() -> {
                    Log.e("KimiNet2") { "onResponse: 200" }
                    val response = KimiSuccessResponse(
                        code = httpResp.status.value,
                        data = httpResp.body<VoiceClone.Resp>()
                    )
                    onSuccess(response)
                }

                // Only 400 and 401 have their body parsed as ErrorResponse; the server message is
                // used unless empty, in which case the fixed fallback text is used.
                httpResp.status.value == 400 || httpResp.status.value == 401 -> {
                    Log.e("KimiNet2") {
                        "onResponse: ${httpResp.status.value}, errorBody : ${httpResp}"
                    }
                    val errorResponse = httpResp.body<ErrorResponse>()
                    onFailure(
                        KimiFailureResponse(
                            code = httpResp.status.value,
                            message = errorResponse.message.ifEmpty { "请求失败" },
                            errorResponse = errorResponse
                        )
                    )
                }

                else -> {
                    // Any other non-2xx status, such as 500, fails with that status and no parsed
                    // error body.
                    onFailure(
                        KimiFailureResponse(
                            code = httpResp.status.value,
                            message = "请求失败",
                            errorResponse = null
                        )
                    )
                }
            }

        }.onFailure {
            // Anything thrown inside the block, including network, deserialization or callback
            // errors, ends here and is reported with code -1.
            it.printStackTrace()
            onFailure(
                KimiFailureResponse(
                    -1,
                    "请求失败",
                )
            )
        }
    }


    /**
     * The clone id is appended as a single path segment.
     */
    suspend fun getToneCloneStatus(
        cloneId: String,
    ): KimiResponse<VoiceClone.StatusResp> {
        return KimiNet2.apiGet(
            host = Host.Kimi,
            path = Tone_Clone_Status + "/" + cloneId,
        )
    }

    /**
     * Sends a fixed body with "require" set to 1 and parses the reply as TextResp.
     */
    suspend fun getToneCloneText(): KimiResponse<VoiceClone.TextResp> {
        return KimiNet2.apiPost(
            host = Host.Kimi,
            path = Tone_Clone_Text,
            body = mapOf("require" to 1),
        )
    }


    /**
     * The share request is serialized as the POST body.
     */
    suspend fun shareTone(
        req: VoiceShare.Req,
    ): KimiResponse<VoiceShare.Resp> {
        return KimiNet2.apiPost(
            host = Host.Kimi,
            path = Tone_Share,
            body = req,
        )
    }


    /**
     * The share id is appended to the receive path; the reply is a BaseResponse.
     */
    suspend fun receiveTone(
        shareId: String,
    ): KimiResponse<BaseResponse> {
        return KimiNet2.apiGet(
            host = Host.Kimi,
            path = Tone_Receive + "/" + shareId,
        )
    }
}
