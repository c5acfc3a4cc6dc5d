/*
 * Drops picked files that the supplied predicate rejects and logs each one. It then passes the
 * remaining files down the chain and, if anything was dropped, sets a not-supported toast on the
 * returned response.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.toast_not_support_file_type

// 自定义拦截器
class FormatInterceptor(private val predicate: (MediaResult) -> Boolean) : FileInterceptor {
    override fun intercept(chain: FileInterceptor.Chain): FileResponse {
        var toast = ""
        val request = chain.request()
        // 自定义逻辑：过滤不支持的文件格式
        val supported = request.files
            .filter { media ->
                val supported = predicate(media)
                if (!supported) {
                    // Each rejected file overwrites this, so only the last rejected file's
                    // extension appears; for example, with b and c rejected, the toast names c's
                    // extension.
                    toast = // 文件格式不支持
                        getStringResource(Res.string.toast_not_support_file_type) +
                                CommonFileUtils.getFileExtension(media.name)
                    logNotSupported(media, "unsupported_file")
                }
                supported
            }
        request.files = supported
        Log.d("FileFilter") { "FormatInterceptor: ${request.files.size}" }
        // 继续处理请求
        val response = chain.proceed(request)
        // 自定义逻辑：修改响应消息
        if (toast.isNotEmpty()) {
            // This is set after proceed, so it replaces any toast that a later interceptor put on
            // the response.
            response.toast = toast
        }
        return response
    }
}
