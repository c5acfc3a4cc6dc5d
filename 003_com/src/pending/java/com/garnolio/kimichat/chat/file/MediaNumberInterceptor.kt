/*
 * Limits how many audio files a request may carry, keeping the earliest ones in order and leaving
 * other types untouched. Dropped audio files are reported to the tracker, and a toast is attached
 * to the downstream response after it returns.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.only_one_audio_file_toast

class MediaNumberInterceptor(private val maxNumber: Int) : FileInterceptor {
    override fun intercept(chain: FileInterceptor.Chain): FileResponse {
        var toast = ""
        val request = chain.request()
        val newList = mutableListOf<MediaResult>()
        var count = 0
        request.files.forEach {
            // Only audio files advance count: with maxNumber 1, the files [document, audio A,
            // audio B, image] keep everything except audio B.
            val success = if (CommonFileUtils.isAudioType(it.type)) {
                count++
                if (count > maxNumber) {
                    toast = getStringResource(Res.string.only_one_audio_file_toast)
                    logNotSupported(it, "audio_exceeded_limit")
                    false
                } else {
                    true
                }
            } else {
                true
            }
            if (success) {
                newList.add(it)
            }
        }
        request.files = newList

        Log.d("FileFilter") { "MediaNumberInterceptor: ${request.files.size}" }
        val response = chain.proceed(request)
        if (toast.isNotEmpty()) {
            response.toast = toast
        }
        return response
    }
}
