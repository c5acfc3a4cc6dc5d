/*
 * Drops files larger than the size limit before the rest of the file chain runs. If any file was
 * dropped, it marks the response with a size-limit toast.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.size_limited_toast

class SizeInterceptor(private val maxSizeBytes: Long) : FileInterceptor {
    override fun intercept(chain: FileInterceptor.Chain): FileResponse {
        var toastMsg = ""
        val request = chain.request()
        val filteredFiles = mutableListOf<MediaResult>()
        
        request.files.forEach { file ->
            if (file.size > maxSizeBytes) {
                toastMsg = getStringResource(Res.string.size_limited_toast)
                logNotSupported(file, "file_too_large")
            } else {
                filteredFiles.add(file)
            }
        }
        
        request.files = filteredFiles
        Log.d("FileFilter") { "SizeInterceptor: ${request.files.size}" }
        
        val response = chain.proceed(request)
        // This is set after proceed returns, so it replaces any toast set further down the chain.
        if (toastMsg.isNotEmpty()) {
            response.toast = toastMsg
        }
        return response
    }
}
