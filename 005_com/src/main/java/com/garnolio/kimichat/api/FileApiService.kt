/*
 * Groups the app's file-related network calls: community image upload, presigned URLs, prompt
 * recommendations, downloads and an image rotate check. Most methods hand their request straight
 * to KimiNet2 or to a generated service client and return its KimiResponse to a suspending caller.
 * recommendPrompt and checkFileRotate instead launch in a caller-supplied scope, report through
 * onSuccess or onFailure, and return the Job. checkFileRotate has the only real flow: it posts a
 * check, and if the server says rotation is needed, it reads and compresses the image locally
 * before reporting success.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetEnhancedPromptsRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetEnhancedPromptsResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.PromptService
import com.garnolio.kimi.proto.moment.v1.CreateFileRequest
import com.garnolio.kimi.proto.moment.v1.CreateFileResponse
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLRequest
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLResponse
import com.garnolio.kimi.proto.moment.v1.UploadService
import com.garnolio.kimichat.chat.model.RecommendPrompt
import com.garnolio.kimichat.chat.model.RotateCheck
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.util.StringValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.BufferedSource

object FileApiService {
    /**
     * Both clients are built on first use and then shared by every caller, whereas
     * createCommunityImage builds a new UploadService on each call.
     */
    val chatService by lazy { ChatService() }
    val promptService by lazy { PromptService() }

    suspend fun createCommunityImage(request: CreateFileRequest): KimiResponse<CreateFileResponse> {
        return UploadService().createFile(request)
    }

    /**
     * Posts straight to the gateway path instead of going through UploadService, so the path
     * string must match the RPC on the server.
     */
    suspend fun getCommunityPreSignUrl(request: GeneratePresignedURLRequest): KimiResponse<GeneratePresignedURLResponse> {
        return KimiNet2.apiPost(
            path = "/apiv2/moment.v1.UploadService/GeneratePresignedURL",
            body = request
        )
    }

    fun recommendPrompt(
        scope: CoroutineScope = MainScope(),
        req: RecommendPrompt.Req,
        onSuccess: (KimiSuccessResponse<RecommendPrompt.Resp>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ): Job {
        // KimiNet2 invokes the callbacks with the response as receiver, and these lambdas forward
        // that receiver as a plain argument.
        return KimiNet2.apiPostEnqueue(
            scope = scope,
            url = "/api/file/recommend_prompt",
            body = req,
            kclass = RecommendPrompt.Resp::class,
            onSuccess = { onSuccess(this) },
            onFailure = { onFailure(this) }
        )
    }

    /**
     * The given list is sent as the request's fileIds.
     */
    suspend fun recommendPromptV2(prompts: List<String>): KimiResponse<GetEnhancedPromptsResponse> {
        return promptService.getEnhancedPrompts(
            GetEnhancedPromptsRequest(fileIds = prompts)
        )
    }

    /**
     * The default builder only sets GET, so a caller passing its own builder must set the method
     * itself. Progress and errors arrive only through the callbacks; nothing is returned.
     */
    suspend fun downloadFile(
        url: String,
        builder: HttpRequestBuilder.() -> Unit = { method = HttpMethod.Get },
        onProgress: (bytes: ByteArray, writes: Long, totalWrites: String) -> Unit,
        onError: (String) -> Unit,
    ) {
        KimiNet2.download(url, builder, onProgress, onError)
    }

    fun checkFileRotate(
        scope: CoroutineScope = MainScope(),
        headers: Map<String, String> = mapOf(),
        fileUrl: String,
        fileName: String,
        source: BufferedSource,
        onSuccess: (KimiSuccessResponse<RotateCheck.Resp>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ): Job {
        // Runs on Main so both callbacks are invoked on the main thread; the reading and
        // compression steps below switch to Default.
        return scope.launch(Dispatchers.Main) {
            val checkReq = RotateCheck.Req(
                fileUrl = fileUrl,
                fileHash = "",
                filename = fileName
            )
            val resp: KimiResponse<RotateCheck.Resp> = KimiNet2.apiPost(
                path = "/api/file/rotate_check",
                body = checkReq,
                values = StringValues.build { headers.forEach { (key, value) -> append(key, value) } }
            )
            val respValue = resp.data
            // Needs both the success flag and non-null data, so a successful reply with null data
            // takes the failure branch.
            if (resp.successful && respValue != null) {
                if (respValue.checkPassed) {
                    // 可以不旋转，直接上传文件
                    Log.d("KimiNet2") { "Rotate check passed" }
                    onSuccess(KimiSuccessResponse(
                        code = resp.code,
                        data = respValue
                    ))
                } else {
                    // 需要旋转
                    try {
                        val bytes = withContext(Dispatchers.Default){
                            // readByteArray consumes the whole source, so the caller cannot read
                            // it again afterwards.
                            source.readByteArray()
                        }
                        // 本地压缩
                        val compressImageBytes = withContext(Dispatchers.Default) {
                            RotateImageUtil.compressImage(bytes)
                        }
                        // A null result from compressImage is treated as failure and reported with
                        // the check's response code.
                        if (compressImageBytes != null) {
                            onSuccess(KimiSuccessResponse(
                                code = resp.code,
                                data = respValue.apply {
                                    this.compressImageBytes = compressImageBytes
                                }
                            ))
                        } else {
                            onFailure(KimiFailureResponse(
                                code = resp.code,
                                message =  "Rotate compressImage failed"
                            ))
                        }
                    } catch (e: Exception) {
                        // Reached when reading or compression throws; onFailure is called before
                        // the stack trace is printed.
                        Log.d("KimiNet2") { "Rotate check readBytesFailed" }
                        onFailure(KimiFailureResponse(
                            code = resp.code,
                            message =  "Rotate check readBytesFailed"
                        ))
                        e.printStackTrace()
                    }
                }
            } else {
                Log.d("KimiNet2") { "Rotate check Failed" }
                // Prefers the server's message and uses the fixed text only when that message is
                // empty.
                onFailure(KimiFailureResponse(
                    code = resp.code,
                    message = resp.message.ifEmpty { "Rotate check Failed" }
                ))
            }
        }
    }
}
