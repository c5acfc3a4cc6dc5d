/*
 * Removes every file larger than maxSizeBytes from the request, logging each one, and passes the
 * rest down the chain. If any file was dropped, the response carries the size-limit toast.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.size_limited_toast

class SizeInterceptor(private val maxSizeBytes: Long) : FileInterceptor {
    override fun intercept(chain: FileInterceptor.Chain): FileResponse {
        var toast = ""
        val req = chain.request()
        req.files = req.files.filter {
            // The check is strictly greater, so a file of exactly maxSizeBytes is kept.
            val needFilter = it.size > maxSizeBytes
            if (needFilter) {
                toast = getStringResource(Res.string.size_limited_toast)
                logNotSupported(it, "file_too_large")
            }
            !needFilter
        }
        Log.d("FileFilter") {
            "SizeInterceptor: ${req.files.size}"
        }
        val resp = chain.proceed(req)
        if (toast.isNotEmpty()) {
            resp.toast = toast
        }
        return resp
    }
}
