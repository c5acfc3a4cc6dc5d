/*
 * Times every OkHttp call that passes through this interceptor and hands each outcome to a
 * coroutine in one MainScope, which counts successes and failures and logs a detail line for each
 * failure. A loop started when the object is created reports the counts and detail lines through
 * Tracker every 60 seconds, then resets them.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.JvmDateUtils
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.track.Tracker
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update
import kotlinx.coroutines.CoroutineScope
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
        // The date is taken before proceeding, so a detail line carries the request's start time
        // rather than its completion time.
        val date = JvmDateUtils.currentDateISO8601String()
        val response = try {
            chain.proceed(request)
        } catch (throwable: Throwable) {
            // A thrown call is still recorded, with a null response, and then the same throwable
            // is rethrown so the caller sees the original error.
            track(request, null, throwable, currentTimeMillis() - startTime, date)
            throw throwable
        }
        track(request, response, null, currentTimeMillis() - startTime, date)
        return response
    }

    /**
     * The reporting loop and every track update are launched in this scope, so they share its Main
     * dispatcher.
     */
    private val logScope: CoroutineScope = MainScope()

    private val successCount = atomic(0)
    private val failCount = atomic(0)
    private val allReqCount = atomic(0)
    private val wsSuccessCount = atomic(0)
    private val wsFailCount = atomic(0)
    private val wsAllReqCount = atomic(0)

    /**
     * Each entry has the form "date url code message durationms", and an absent code or message
     * prints as "null".
     */
    private val apiDetail: MutableList<String> = ArrayList()
    private val wsDetail: MutableList<String> = ArrayList()

    init {
        logScope.launch {
            Log.e(TAG) { "KimiNet2 init" }
            // Reports the collected network statistics once a minute, then resets them.
            while (true) {
                delay(60_000L)
                // A minute with no requests sends no event, and the counters are already zero.
                if (allReqCount.value == 0 && wsAllReqCount.value == 0) {
                    continue
                }
                // The lists are copied with toList before the clear calls below empty them.
                Tracker("android_tech_net_status_count")
                    .with("net_success", successCount.value)
                    .with("net_fail", failCount.value)
                    .with("net_all_req_count", allReqCount.value)
                    .with("ws_success", wsSuccessCount.value)
                    .with("ws_fail", wsFailCount.value)
                    .with("ws_all_req_count", wsAllReqCount.value)
                    .with("api_detail", apiDetail.toList())
                    .with("ws_detail", wsDetail.toList())
                    .track()
                successCount.update { 0 }
                failCount.update { 0 }
                allReqCount.update { 0 }
                wsFailCount.update { 0 }
                wsSuccessCount.update { 0 }
                wsAllReqCount.update { 0 }
                apiDetail.clear()
                wsDetail.clear()
            }
        }
    }

    private fun track(
        request: Request,
        response: Response?,
        throwable: Throwable?,
        duration: Long,
        date: String,
    ) {
        logScope.launch {
            allReqCount.incrementAndGet()
            // A 404 response counts as a failure and adds a line such as "... 404 null 120ms".
            if (response?.isSuccessful == true) {
                successCount.incrementAndGet()
            } else {
                failCount.incrementAndGet()
                apiDetail.add("$date ${request.url} ${response?.code} ${throwable?.message} ${duration}ms")
            }
        }
    }
}
