/*
 * Removes audio files longer than the configured millisecond limit, then passes the trimmed
 * request down the chain. Each dropped file is reported to the tracker, and a toast is attached to
 * the downstream response only when at least one file was removed.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.duration_limited_toast

/**
 * Drops audio files longer than [maxDurationMillis].
 */
class DurationInterceptor(private val maxDurationMillis: Long) : FileInterceptor {
    override fun intercept(chain: FileInterceptor.Chain): FileResponse {
        var toast = ""
        val request = chain.request()
        val newList = mutableListOf<MediaResult>()
        request.files.forEach {
            // Non-audio files pass whatever their duration, and the check is strictly greater:
            // with a limit of 60,000, a 90,000 ms audio file is dropped but one of exactly 60,000
            // is kept.
            val success = if (CommonFileUtils.isAudioType(it.type) && it.duration > maxDurationMillis) {
                toast = getStringResource(Res.string.duration_limited_toast)
                logNotSupported(it, "audio_too_long")
                false
            } else {
                true
            }
            if (success) {
                newList.add(it)
            }
        }
        request.files = newList

        Log.d("FileFilter") { "DurationInterceptor: ${request.files.size}" }
        val response = chain.proceed(request)
        // Set after proceed returns, so this toast overwrites any toast set by later interceptors.
        if (toast.isNotEmpty()) {
            response.toast = toast
        }
        return response
    }

}
