/*
 * Runs a QR-code login: it asks the server for a login id, builds a scan URL from that id, then
 * polls the login status until the login succeeds, a request fails, or 60 seconds pass.
 * QRCodeModel holds every value the screen reads, and `provideModel` returns it.
 * `getWxRegisterLoginStatus` is the entry point, called once from `init` and again through
 * `onRetry`. Polling starts only after an id arrives. The single `pollingJob` is cancelled before
 * each new id request or poll loop, so no more than one poll loop is running at a time.
 */
package com.garnolio.kimichat.login.qrcode

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.account.AccountUtils
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.volcanoDeviceId
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class QRCodeViewModel : BaseViewModel<QRCodeViewModel.QRCodeModel>() {
    companion object {
        private const val TAG = "QRCodeViewModel"
    }

    @Immutable
    class QRCodeModel : BaseModel() {
        /**
         * Stays empty until a non-empty id arrives, so the URL is set only when a scannable id
         * exists.
         */
        var weChatLoginUrl by KimiMutableState("")
        var weChatLoginErr by KimiMutableState("")
        var weChatLoginId by KimiMutableState("")
        var weChatQrcodeLoading by KimiMutableState(false)
        /**
         * Starts as a no-op and is replaced in `init` with a call that restarts the whole flow.
         */
        var onRetry: () -> Unit = {}
    }

    val model = QRCodeModel()
    /**
     * Holds the running poll loop so that a restart can cancel it before a new id is requested.
     */
    private var pollingJob: Job? = null

    init {
        model.onRetry = {
            getWxRegisterLoginStatus()
        }
        // The first id request starts when the view model is created.
        kimiViewModelScope.launch {
            getWxRegisterLoginStatus()
        }
    }

    override fun provideModel(): QRCodeModel {
        return model
    }

    override fun registerAllEvents() {
    }

    /**
     * Clears the error, URL and id before the request, so a retry never shows a stale code or
     * message while loading.
     */
    fun getWxRegisterLoginStatus(){
        model.weChatLoginErr = ""
        model.weChatLoginUrl = ""
        model.weChatLoginId = ""
        model.weChatQrcodeLoading = true
        // Stops the poll for the old id so it cannot complete a login or write an error after a
        // new code is shown.
        pollingJob?.cancel()
        Log.d(TAG){ "getWxRegisterLoginStatus: 开始扫码" }
        UserApiService.wxRegisterLogin(kimiViewModelScope, {
            model.weChatQrcodeLoading = false
            // A successful reply with an empty id counts as an error, and no polling starts.
            if (it.data.id.isNotEmpty()) {
                Log.d(TAG){ "getWxRegisterLoginStatus: 获取扫码id成功" }
                model.weChatLoginId = it.data.id
                model.weChatLoginUrl =
                    "${AppEnv.appApiEnvUrl}/wechat/mp/auth?id=${it.data.id}&device_id=${volcanoDeviceId}"
                startPollingWithBackoff(it.data.id)
            } else {
                Log.d(TAG){ "getWxRegisterLoginStatus: 获取扫码id失败" }

                model.weChatLoginErr = "id is empty"
            }
        }, {
            Log.d(TAG){ "getWxRegisterLoginStatus: 获取扫码接口失败" }
            model.weChatQrcodeLoading = false
            // Raw failure text is mapped to a user-facing message by `netErr`.
            model.weChatLoginErr = it.netErr
        })
    }

    /**
     * Uses the trimmed server detail if it is non-empty, otherwise the message, and matches its
     * lowercased form. Branches are checked in order and the first match wins. For example, "504
     * Gateway Timeout" matches "timeout" in the second branch before it reaches the 5xx branch.
     */
    private val KimiFailureResponse.netErr: String
        get() {
            val raw = this.errData?.detail?.trim()?.takeIf { it.isNotEmpty() } ?: this.message
            val m = raw.trim().lowercase()
            fun match(vararg keys: String) = keys.any { m.contains(it) }

            return when {
                // 网络不可达 / DNS
                match("unknownhost", "unable to resolve host", "no address associated", "name or service not known") ->
                    "网络不可用，请检查网络设置"

                // 超时
                match("timeout", "timed out", "socket timeout", "read timed out", "connect timed out") ->
                    "网络较慢，请检查网络或稍后再试"

                // 连接被拒 / 断开
                match("connection refused", "failed to connect", "connectexception", "econnrefused", "broken pipe", "software caused connection abort") ->
                    "无法连接服务器，请稍后再试"

                // SSL/TLS/证书
                match("ssl", "handshake", "certificate", "trust anchor", "javax.net.ssl", "x509") ->
                    "网络安全连接异常，请稍后重试"

                // 登录态过期
                Regex("\\b401\\b").containsMatchIn(m) || match("unauthorized") ->
                    "登录已过期，请重新登录"

                // 权限/禁止访问
                Regex("\\b403\\b").containsMatchIn(m) || match("forbidden", "permission") ->
                    "暂无权限访问"

                // 资源不存在
                Regex("\\b404\\b").containsMatchIn(m) || match("not found") ->
                    "服务暂不可用，请稍后重试"

                // 限流
                Regex("\\b429\\b").containsMatchIn(m) || match("too many requests", "rate limit") ->
                    "请求过于频繁，请稍后再试"

                // 5xx 服务器
                Regex("\\b5\\d\\d\\b").containsMatchIn(m) || match("internal server error", "bad gateway", "service unavailable", "gateway timeout") ->
                    "服务器开小差了，请稍后重试"

                // 请求被取消
                match("canceled", "cancelled", "cancellation") ->
                    "请求已取消"

                // 解析/体格式错误
                match("json", "parse", "malformed", "unexpected end", "unexpected char", "eof") ->
                    "数据异常，请稍后重试"

                else -> {
                    // 兜底：优先展示服务端返回的中文信息，否则走通用提示
                    val hasChinese = raw.any { it.code in 0x4E00..0x9FFF }
                    when {
                        // An empty or all-blank raw text gets the generic message.
                        raw.isBlank() -> "网络异常，请稍后重试"
                        // Raw text that contains a character in the CJK Unified Ideographs range
                        // is shown as it is, trimmed.
                        hasChinese -> raw.trim()
                        else -> "网络异常，请稍后重试"
                    }
                }
            }
        }

    /**
     * Each loop waits, sends one status request, and acts on its result.
     */
    private fun startPollingWithBackoff(id: String) {
        pollingJob?.cancel()
        Log.d(TAG){ "startPollingWithBackoff: 开始轮询" }
        pollingJob = kimiViewModelScope.launch {
            // After each pending reply, the wait drops by 100 ms down to 200 ms: 2000, 1900 and so
            // on, reaching 200 after 18 pending replies. The first 19 waits add up to 20,900 ms of
            // the 60-second budget, not counting request time.
            var delayMs = 2000L   // 初始 2 秒
            val minDelay = 200L // 最小速率兜底
            val maxDuration = 60000L // 60秒后自动停止
            try {
                // When the timeout is reached, TimeoutCancellationException is thrown and caught
                // below. A cancel through `pollingJob` raises a plain cancellation instead, so it
                // sets no error text.
                withTimeout(maxDuration) {
                    while (true) {
                        delay(delayMs)
                        // Awaiting each reply keeps only one status request in flight at a time.
                        val result = pollOnceAwait(id)   // 挂起直到这次请求完成
                        when (result) {
                            PollResult.Success -> {
                                Log.d(TAG){ "startPollingWithBackoff: 轮询成功" }
                                break
                            }
                            PollResult.Pending -> {
                                Log.d(TAG){ "startPollingWithBackoff: 继续轮询" }
                                delayMs = (delayMs - 100).coerceAtLeast(minDelay)
                            }
                            PollResult.Failure -> {
                                Log.d(TAG){ "startPollingWithBackoff: 轮询失败" }
                                // The error text was already set in `pollOnceAwait`.
                                break
                            }
                        }
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // 用户超过 60 秒未完成授权
                Log.d(TAG){ "startPollingWithBackoff: 轮询超时" }
                // Setting only the error leaves the old URL in the model.
                model.weChatLoginErr = "登录超时，请重试"
            }
        }
    }

    /**
     * Tells the loop whether to stop or keep polling.
     */
    private enum class PollResult {
        Pending, Success, Failure
    }

    // 单次轮询：等待一次 HTTP 响应完成后才返回，把结果用于下一轮调度
    private suspend fun pollOnceAwait(id: String): PollResult =
        CompletableDeferred<PollResult>().apply {
            // A CompletableDeferred turns the callback API into a suspend call. `await` resumes
            // when either callback completes it. If neither callback runs, it waits until the
            // outer timeout.
            Log.d(TAG){ "pollOnceAwait: 获取轮询数据$id" }
            UserApiService.getWxRegisterLoginStatus(
                scope = kimiViewModelScope,
                wxLoginCode = id,
                onSuccess = {
                    kimiViewModelScope.launch{
                        if (it.data.valid()) {
                            Log.d(TAG){ "pollOnceAwait: 获取轮询数据成功，登录完成" }
                            AccountUtils.onLoginSuccess(it.data)
                            complete(PollResult.Success)
                        } else {
                            Log.d(TAG){ "pollOnceAwait: 获取轮询数据成功，但是个人信息无效" }

                            // A reply whose data fails `valid()` counts as pending, so polling
                            // continues.
                            complete(PollResult.Pending)
                        }
                    }

                },
                onFailure = {
                    Log.d(TAG){ "pollOnceAwait: 获取轮询数据失败" }
                    model.weChatLoginErr = it.errData?.detail ?: it.message
                    complete(PollResult.Failure)
                }
            )
        }.await()
}
