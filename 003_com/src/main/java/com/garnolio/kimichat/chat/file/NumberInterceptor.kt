/*
 * Caps the request at a fixed number of files, keeping the earliest ones in their original order
 * and dropping the rest before continuing down the chain. Every dropped file is reported to the
 * tracker, and a toast showing the limit is set on the response.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.max_file_counts_tip

class NumberInterceptor(private val maxNumber: Int) : FileInterceptor {
    override fun intercept(chain: FileInterceptor.Chain): FileResponse {
        var toast = ""
        val request = chain.request()
        val newList = mutableListOf<MediaResult>()
        var count = 0
        request.files.forEach {
            // Every file counts, whatever its type: with maxNumber 20 and 23 files, counts 21 to
            // 23 exceed the cap, so the last three files are dropped.
            count++
            val success = if (count > maxNumber) {
                toast = getStringResource(Res.string.max_file_counts_tip, maxNumber)
                logNotSupported(it, "file_exceeded_limit")
                false
            } else {
                true
            }
            if (success) {
                newList.add(it)
            }
        }
        request.files = newList

        Log.d("FileFilter") { "NumberInterceptor: ${request.files.size}" }
        val response = chain.proceed(request)
        if (toast.isNotEmpty()) {
            response.toast = toast
        }
        return response
    }
}
