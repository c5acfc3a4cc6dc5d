/*
 * Times every OkHttp call, decides whether it succeeded, and keeps per-minute counts and one-line
 * summaries separately for WebSocket and plain HTTP calls. intercept records the start time and
 * ISO-8601 start date, then passes the outcome to track. track builds the summary line and updates
 * the counters inside a coroutine on logScope. The init loop runs on the same scope, and every
 * minute it sends the counts and summary lists to the app tracker under one event name and then
 * resets them.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.CommonDateUtils
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.ServiceManager
import io.ktor.http.HttpStatusCode
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object DesktopTrackInterceptor : Interceptor {

    private const val TAG = "TrackInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = currentTimeMillis()
        val startDateString = CommonDateUtils.currentDateISO8601String()
        try {
            // The duration measures the time until proceed returns, because track is called only
            // after proceed has handed back a response.
            return chain.proceed(request).also {
                track(
                    request,
                    it,
                    null,
                    currentTimeMillis() - startTime,
                    startDateString
                )
            }
        } catch (e: Throwable) {
            // A failed call is recorded with a null response, which always counts as a fail. The
            // exception is then rethrown unchanged, so callers still see the original error.
            track(request, null, e, currentTimeMillis() - startTime, startDateString)
            throw e
        }
    }

    /**
     * The per-request updates in track and the periodic report in init both run as coroutines in
     * this scope.
     */
    private val logScope = MainScope()
    private val successCount = AtomicInteger()
    private val failCount = AtomicInteger()
    private val allReqCount = AtomicInteger()
    private val wsSuccessCount = AtomicInteger()
    private val wsFailCount = AtomicInteger()
    private val wsAllReqCount = AtomicInteger()
    /**
     * These plain lists are read and changed only inside logScope coroutines.
     */
    private val detail = mutableListOf<String>()
    private val wsDetail = mutableListOf<String>()

    init {
        // Once a minute, report the collected counts (if any requests happened) and reset them.
        logScope.launch {
            Log.e(TAG, "KimiNet2 init")
            while (true) {
                delay(1L * 60 * 1000)
                // A minute with no calls sends no report. Both lists must be empty then too,
                // because every add in track comes with a counter increment.
                if (allReqCount.get() == 0 && wsAllReqCount.get() == 0) continue
                ServiceManager.appService.tracker("android_tech_net_status_count") {
                    mapOf(
                        "net_success" to successCount.get(),
                        "net_fail" to failCount.get(),
                        "net_all_req_count" to allReqCount.get(),
                        "ws_success" to wsSuccessCount.get(),
                        "ws_fail" to wsFailCount.get(),
                        "ws_all_req_count" to wsAllReqCount.get(),
                        "api_detail" to detail.toList(),
                        "ws_detail" to wsDetail.toList(),
                    )
                }
                // The counters and lists are cleared after each report, so every report covers
                // only the calls recorded since the previous one.
                successCount.getAndSet(0)
                failCount.getAndSet(0)
                allReqCount.getAndSet(0)
                wsFailCount.getAndSet(0)
                wsSuccessCount.getAndSet(0)
                wsAllReqCount.getAndSet(0)
                detail.clear()
                wsDetail.clear()
            }
        }
    }

    private fun track(
        request: Request,
        response: Response?,
        throwable: Throwable?,
        duration: Long,
        startDateString: String
    ) {
        logScope.launch {
            // isSuccessful covers only 2xx codes. A 101 Switching Protocols response is therefore
            // also counted as a success here.
            val isSuccess = response != null &&
                (response.isSuccessful || response.code == HttpStatusCode.SwitchingProtocols.value)
            // A successful GET produces a line such as "<start> | 120 | success | GET | 200 | OK |
            // /api/x". A thrown error instead adds "ExceptionName: message" before the path.
            val result = buildString {
                append(startDateString)
                append(" | ")
                append(duration)
                append(" | ")
                append(if (isSuccess) "success" else "fail")
                append(" | ")
                append(request.method)
                response?.let {
                    append(" | ")
                    append(it.code)
                    if (it.message.isNotBlank()) {
                        append(" | ")
                        append(it.message)
                    }
                }
                throwable?.let {
                    append(" | ")
                    append("${it.javaClass.simpleName}: ${it.message}")
                }
                append(" | ")
                append(request.url.encodedPath)
                if (response != null) {
                    // A 401 response notes whether the request behind it carried an Authorization
                    // header. It shows "<redacted>" if the header was present and nothing if it
                    // was absent, and never writes the header value.
                    if (response.code == 401) {
                        append(" | ")
                        val reqContext = response.request
                        val token = reqContext.header("Authorization") ?: ""
                        append("token: ${if (token.isEmpty()) "" else "<redacted>"}")
                    }
                }
            }
            // Each call increments exactly one total, plus exactly one of that group's success or
            // fail counters. Its summary line goes into that group's list.
            if (request.isWebSocket()) {
                wsAllReqCount.incrementAndGet()
                if (isSuccess) {
                    wsSuccessCount.incrementAndGet()
                } else {
                    wsFailCount.incrementAndGet()
                }
                wsDetail.add(result)
            } else {
                allReqCount.incrementAndGet()
                if (isSuccess) {
                    successCount.incrementAndGet()
                } else {
                    failCount.incrementAndGet()
                }
                detail.add(result)
            }
        }
    }
}
