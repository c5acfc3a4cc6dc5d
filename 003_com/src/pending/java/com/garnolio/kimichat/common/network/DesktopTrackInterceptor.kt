/*
 * Counts and logs each request passing through an OkHttp interceptor chain, splitting WebSocket
 * upgrades from ordinary HTTP calls. intercept times each call and hands the request, response or
 * error to track. track launches onto a shared main-dispatcher scope to bump atomic counters and
 * append a one-line detail string. A loop, started when the object is first used, wakes each
 * minute, sends the totals and detail lists as a Tracker event, then zeroes everything for the
 * next window.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.JvmDateUtils
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.track.Tracker
import io.ktor.http.HttpStatusCode
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal object DesktopTrackInterceptor : Interceptor {


    private const val TAG = "TrackInterceptor"

    /**
     * MainScope runs on Dispatchers.Main, so the reporting loop and every track update run on that
     * dispatcher rather than on the caller's thread.
     */
    private val logScope: CoroutineScope = MainScope()
    /**
     * Per-window totals for ordinary HTTP calls; the ws counters below mirror them for WebSocket
     * handshakes.
     */
    private val successCountRef = atomic(0)
    private val failCountRef = atomic(0)
    private val allReqCountRef = atomic(0)
    private val wsSuccessCountRef = atomic(0)
    private val wsFailCountRef = atomic(0)
    private val wsAllReqCountRef = atomic(0)

    /**
     * One formatted line per request in the current window, sent with the report and then cleared.
     */
    private val apiDetail = mutableListOf<String>()
    private val wsDetail = mutableListOf<String>()


    init {
        // Reports the collected request statistics once a minute, then resets them
        logScope.launch {
            Log.e(TAG) { "KimiNet2 init" }
            while (true) {
                delay(1 * 60 * 1000)
                // An idle minute sends no event, and nothing is reset, since counters and lists
                // are only cleared after a report.
                if (allReqCountRef.value == 0 && wsAllReqCountRef.value == 0) {
                    continue
                }

                Tracker("android_tech_net_status_count")
                    .with("net_success", successCountRef.value)
                    .with("net_fail", failCountRef.value)
                    .with("net_all_req_count", allReqCountRef.value)
                    .with("ws_success", wsSuccessCountRef.value)
                    .with("ws_fail", wsFailCountRef.value)
                    .with("ws_all_req_count", wsAllReqCountRef.value)
                    .with("api_detail", apiDetail.toList())
                    .with("ws_detail", wsDetail.toList())
                    .track()
                successCountRef.update { 0 }
                failCountRef.update { 0 }
                allReqCountRef.update { 0 }
                wsFailCountRef.update { 0 }
                wsSuccessCountRef.update { 0 }
                wsAllReqCountRef.update { 0 }
                apiDetail.clear()
                wsDetail.clear()
            }
        }
    }

    /**
     * Duration covers chain.proceed, meaning everything after this interceptor; a thrown error is
     * recorded with a null response and then rethrown unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val beginTimestamp = currentTimeMillis()
        val startDateString = JvmDateUtils.currentDateISO8601String()
        var response: Response? = null
        try {
            response = chain.proceed(request)
            return response
        } catch (t: Throwable) {
            track(request, response, t, currentTimeMillis() - beginTimestamp, startDateString)
            throw t
        } finally {
            // response stays null only when proceed threw, and the catch has already recorded that
            // case, so this check keeps each request counted once.
            if (response != null) {
                track(request, response, null, currentTimeMillis() - beginTimestamp, startDateString)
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
            // A 101 handshake reply counts as success alongside 2xx codes; a thrown call has no
            // response and counts as fail.
            val success =
                response != null
                        && (response.isSuccessful || response.code == HttpStatusCode.SwitchingProtocols.value)
            // Example: a GET taking 120 ms that gets 401 with message Unauthorized gives "start |
            // 120 | fail | GET | 401 | Unauthorized | path | token: ***".
            val detail = buildString {
                append(startDateString)        // 请求时间
                append(" | ")
                append(duration)
                append(" | ")
                append(if (success) "success" else "fail")
                append(" | ")
                append(request.method)
                if (response != null) {
                    append(" | ")
                    append(response.code)
                    if (response.message.isNotBlank()) {
                        append(" | ")
                        append(response.message)
                    }
                }
                if (throwable != null) {
                    append(" | ")
                    append("${throwable.javaClass.simpleName}: ${throwable.message}")
                }
                append(" | ")
                append(request.url.encodedPath)
                    if (response?.code == 401) {
                        append(" | ")
                        // Only shows whether an Authorization header was sent, printing *** for
                        // any value and nothing when the header is absent.
                        val authorization = response?.request?.header("Authorization") ?: ""
                        append("token: ${if (authorization.isEmpty()) "" else "***"}")
                    }
            }

            // Routing uses the request's Upgrade header, so the request, not the response, decides
            // which counters and list get the entry.
            if (request.isWebSocket()) {
                wsAllReqCountRef.incrementAndGet()
                if (success) {
                    wsSuccessCountRef.incrementAndGet()
                } else {
                    wsFailCountRef.incrementAndGet()
                }
                wsDetail.add(detail)
            } else {
                allReqCountRef.incrementAndGet()
                if (success) {
                    successCountRef.incrementAndGet()
                } else {
                    failCountRef.incrementAndGet()
                }
                apiDetail.add(detail)
            }
        }
    }
}
